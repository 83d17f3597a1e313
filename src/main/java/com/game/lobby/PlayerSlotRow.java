/*
 * Rebuilds a row of four seats from GameState.players, keyed by seat index 0 to 3. A filled seat
 * shows the player's avatar and name, red for the current user and white for others. An empty seat
 * shows a placeholder whose click asks the LobbyScreen to join the room as a player. rebuild
 * clears all children first, so it can be called again whenever the player map changes.
 */
package com.game.lobby;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.ui.AvatarView;
import com.game.dialogs.GameState;
import com.game.dialogs.ModeInfo;
import com.game.screens.LobbyScreen;

import core.classes.GUI;

public class PlayerSlotRow extends Group {

    public final float slotWidth = 120f;
    public final float slotSpacing = 140f;

    public LobbyScreen listener;

    public PlayerSlotRow(final LobbyScreen listener) {
        this.listener = listener;
        rebuild();
    }

    public void rebuild() {
        this.clearChildren();
        this.setPosition(0, 300, 1);

        for (int i = 0; i < 4; i++) {
            if (GameState.players.containsKey(i)) {
                final ModeInfo modeInfo = GameState.players.get(i);

                final Group slot = new Group();
                // x = (i - 2) * 140 + 70 centers the four seats on the row at -210, -70, 70 and
                // 210.
                slot.setPosition((i - 2) * slotSpacing + slotSpacing/2, 0, 1);
                this.addActor(slot);

                AvatarView avatarView = new AvatarView(modeInfo.avatar, modeInfo.avatarFrame);
                avatarView.setAvatarScale(slotWidth);
                slot.addActor(avatarView);

                final Label nameLabel = GUI.createLabel(Assets.fontOutline, modeInfo.name,
                        modeInfo.userId.equals(GameState.currentUserId) ? Constants.redColor : Constants.whiteColor, 0.3f);
                // Align 8 is left, so the label box starts at x -60 and, being 120 wide, spans the
                // avatar's width, with ".." marking text that does not fit.
                nameLabel.setPosition(-60, -85, 8);
                nameLabel.setWrap(true);
                nameLabel.setWidth(120);
                nameLabel.setEllipsis("..");
                nameLabel.setAlignment(8);
                slot.addActor(nameLabel);

                UiHelper.addClickAction(slot, new RunnableAction() {
                    @Override
                    public void run() {
                        // occupied slots ignore clicks
                    }
                });
            } else {
                Image openSlot = GUI.createImage(Assets.onlineAtlas.findRegion("playerSlot"), slotWidth, slotWidth);
                openSlot.setPosition((i - 2) * slotSpacing + slotSpacing/2, 0, 1);
                this.addActor(openSlot);

                UiHelper.addClickAction(openSlot, new RunnableAction() {
                    @Override
                    public void run() {
                        listener.joinRoomAsPlayer();
                    }
                });
            }
        }
    }
}
