/*
 * Shows nine game-mode tiles in a 3x3 grid, each with an info icon, and mirrors the enabled set
 * from SessionManager onto the tiles. Tiles whose modeUnlocked flag is false are dimmed and
 * locked. Click handling is attached only when the current user matches userData.socketId. A click
 * on an unlocked tile toggles that key for the current game, deselects every available tile and
 * selects each key SessionManager returns, which also updates BotManager's playing ids through
 * SelectableItem. On construction, tiles listed in BotManager.playingIds start selected.
 */
package com.game.lobby;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.dialogs.GameState;
import com.game.dialogs.SessionManager;
import com.game.screens.LobbyScreen;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ModeSelectPanel extends Group {
    HashMap<String, SelectableItem> itemsByKey = new HashMap<String, SelectableItem>();
    ArrayList<Image> infoIcons = new ArrayList<Image>();
    /**
     * Must not exceed the size of modeKeys or modeUnlocked, which are read by the same index.
     */
    Integer modeCount = 9;
    Integer selectedCount = 0;

    static ArrayList<String> modeKeys;
    static ArrayList<Boolean> modeUnlocked;
    static {
        modeKeys = new ArrayList(Arrays.asList("modeForcePlay", "modeSkipX2", "modeStack", "modeDrawMatch", "modeHigh5", "modeTarget", "modeChallenge", "mode07", "modeSurvival"));
        modeUnlocked = new ArrayList(Arrays.asList(true, true, true, true, true, true, false, false, false));
    }

    LobbyScreen listener;

    public ModeSelectPanel(final LobbyScreen listener)
    {
        this.listener = listener;
        buildItems();
        selectSaved();
    }

    public void buildItems()
    {
        this.setPosition(0, -160, 1);
        for (int i=0; i<modeCount;i++)
        {
            final String key = modeKeys.get(i);
            final SelectableItem item = new SelectableItem(key);
            // For W = screenWidth, columns sit at -W/4 - 30, 0 and W/4 + 30, and rows at y 160, 0
            // and -160; e.g. i = 5 is column 2, row 1, at (W/4 + 30, 0).
            item.setPosition(-Constants.screenWidth/4f - 30 + Constants.screenWidth/4f * (i%3) + (i%3) * 30, (1-i/3) * 160, 1);

            if (!modeUnlocked.get(i))
            {
                item.markUnavailable();
                item.addLockIcon();
            }

            if ( GameState.currentUserId == GameData.getInstance().userData.socketId) {
                final int index = i;
                UiHelper.addClickSoundListener(item, new RunnableAction() {
                    @Override
                    public void run() {
                        if (!modeUnlocked.get(index))
                        {
                            listener.showFloatingText(Util.locale.get("functionUnderDevelopment"));
                        }
                        else {
                            List<String> toggledKeys = SessionManager.toggleHold(GameState.currentGameId, key);
                            GameState.enabledModes = toggledKeys;
                            selectedCount = toggledKeys.size();
                            // Locked tiles are skipped, so their unavailable tint is not replaced
                            // by the unselected one.
                            for (SelectableItem modeItem : itemsByKey.values()) {
                                if (!modeItem.unavailable) {
                                    modeItem.deselect();
                                }
                            }

                            for (String k : toggledKeys) {
                                // Each returned key must be one of modeKeys, or get returns null
                                // and select throws.
                                itemsByKey.get(k).select();
                            }
                        }
                    }
                });
            }

            itemsByKey.put(key, item);
            this.addActor(item);

            Image infoIcon = GUI.createImage(Assets.commonAtlas.findRegion("iconInfo"), 35, 35);
            // The icon is placed up and to the left of the tile center, by screenWidth/13 on each
            // axis.
            infoIcon.setPosition(item.getX(1) - Constants.screenWidth / 13f, item.getY(1) + Constants.screenWidth / 13f, 1);
            UiHelper.addClickAction(infoIcon, new RunnableAction() {
                @Override
                public void run() {
                    listener.appendMessage(key);
                }
            });

            this.addActor(infoIcon);
            infoIcons.add(infoIcon);
        }

        pulseRandomIcon();
    }

    public void pulseRandomIcon()
    {
        this.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                // Runs forever, every two seconds: one info icon grows to 1.2 and back over 0.2
                // seconds.
                int randomIndex = Util.getRandomNumberInRange(0, infoIcons.size()-1);
                infoIcons.get(randomIndex).addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
            }
        }), Actions.delay(2f))));
    }

    public void selectSaved()
    {
        for (String modeKey : BotManager.playingIds)
        {
            // Every saved id must be a key built here, or item is null.
            SelectableItem item = itemsByKey.get(modeKey);
            item.select();
            selectedCount++;
        }
    }


}
