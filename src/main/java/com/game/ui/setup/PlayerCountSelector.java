/*
 * Offers one button each for two, three and four players. A tap stores index + 2 as BotManager's
 * player count, records an analytics event and re-tints the row. Each button is a Group whose
 * first child is its image, and highlightSelected relies on that to re-tint. The initial highlight
 * comes from settingsData.numOfPlayer rather than from BotManager.
 */
package com.game.ui.setup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.data.GameData;
import com.game.screens.OptionsScreen;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

import java.util.ArrayList;
import java.util.Arrays;

public class PlayerCountSelector extends Group {

    ArrayList<String> playerLabels = new ArrayList<String>(Arrays.asList("2player", "3player", "4player"));
    ArrayList<Group> playerButtons;
    /**
     * Holds the number of buttons, not a player count, and must not exceed the size of
     * playerLabels.
     */
    Integer playerCount = 3;
    OptionsScreen callback;

    public PlayerCountSelector(OptionsScreen callback) {
        this.callback = callback;

        buildButtons();
    }

    public void buildButtons() {
        setPosition(0, 280, 1);
        playerButtons = new ArrayList<>();

        for (int i = 0; i < playerCount; i++) {
            final int index = i;
            final String playerLabel = playerLabels.get(index);

            final Group button = new Group();
            // Button centres fall at −W/4, 0 and W/4.
            button.setPosition(-Constants.screenWidth / 4f + i * Constants.screenWidth / 4f, 0, 1);

            Image image = GUI.createImage(Assets.playSelectModeAtlas.findRegion(playerLabel));
            image.setColor(new Color(0x55555500 | 0xff));
            Util.setActualSizeByWidth(image, Constants.screenWidth / 4.5f);
            image.setPosition(0f, 0f, 1);
            button.addActor(image);

            playerButtons.add(button);
            addActor(button);

            UiHelper.addClickListener(button, new RunnableAction() {
                @Override
                public void run() {
                    // index 0 stands for two players
                    BotManager.setPlayerCount(index + 2);
                    PlatformProxy.getInstance().analyticsController.trackCustomEvent("select_player_" + String.valueOf(index + 2));

                    highlightSelected(index);
                }
            });
        }

        // For example, numOfPlayer = 4 gives index 2 and lights the "4player" button. A value
        // outside 2..4 matches no index, so every button stays grey.
        highlightSelected(GameData.getInstance().settingsData.numOfPlayer - 2);
    }

    public void highlightSelected(int selected) {
        for (int i = 0; i < playerButtons.size(); i++) {
            // Casting child 0 works only because the image is the first and only actor added to
            // each button.
            Image image = (Image) playerButtons.get(i).getChild(0);

            if (i != selected) {
                image.setColor(new Color(0x77777700 | 0xff));
            } else {
                image.setColor(new Color(-1));
            }
        }
    }
}
