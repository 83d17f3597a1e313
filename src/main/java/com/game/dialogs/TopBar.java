/*
 * Builds the in-game top bar with a settings button at the top left, an info button at the top
 * right and, when the stored settings set a time limit, a centered timer display. Clicks are
 * forwarded to the GameMenuScreen listener. The caller pushes time values through updateTimer,
 * which also starts a warning animation at 20 seconds.
 */
package com.game.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.screens.GameMenuScreen;

import core.classes.GUI;
import core.classes.Tweens;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class TopBar extends Group {
    public Group container, timerGroup;
    public Image settingsIcon, infoIcon, clockIcon;
    public Label timerLabel;

    public GameMenuScreen listener;

    // ---------------------------------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------------------------------

    public TopBar(GameMenuScreen listener) {
        this.listener = listener;

        initActors();
    }

    public void initActors() {
        container = new Group();
        container.setPosition(0, 0);
        addActor(container);

        createIcons();
        registerListeners();
    }

    public void createIcons() {
        settingsIcon = GUI.createImage(Assets.commonAtlas.findRegion("btnSetting"), Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        // Half the button width plus 20 puts the icon's left edge 20 units from the screen's left,
        // with its center 75 below the top; infoIcon mirrors this on the right.
        settingsIcon.setPosition(Constants.smallButtonSize.x / 2f + 20, Constants.screenHeight - 75, 1);
        container.addActor(settingsIcon);

        infoIcon = GUI.createImage(Assets.commonAtlas.findRegion("btnGameInfo"), Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        infoIcon.setPosition(Constants.screenWidth - 20 - Constants.smallButtonSize.x / 2f, Constants.screenHeight - 75, 1);
        container.addActor(infoIcon);

        createTimer();
    }

    public void registerListeners() {
        UiHelper.addClickAction(settingsIcon, new RunnableAction() {
            @Override
            public void run() {
                listener.openSettingsPanel();
            }
        });

        UiHelper.addClickAction(infoIcon, new RunnableAction() {
            @Override
            public void run() {
                // Only the info button sends an analytics event; the settings click goes straight
                // to the listener.
                PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_game_info");
                listener.openGameInfoDialog();
            }
        });
    }

    public void createTimer() {
        // When gameLimitedTime is -1 or lower, no timer is built, and timerGroup, clockIcon and
        // timerLabel stay null.
        if (GameData.getInstance().settingsData.gameLimitedTime > -1) {
            timerGroup = new Group();

            Image timerBackground = GUI.createImage(Assets.commonAtlas.findRegion("btnGreen"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y);
            clockIcon = GUI.createImage(Assets.commonAtlas.findRegion("clock"), 110, 125);
            // The label starts at the full limit, formatted by
            // Util.convertSecondsToMinuteAndSecond.
            timerLabel = GUI.createLabel(Assets.fontOutline, Util.convertSecondsToMinuteAndSecond(GameData.getInstance().settingsData.gameLimitedTime), 0.45f);

            timerGroup.setPosition(Constants.centerPosition.x, Constants.screenHeight - 75, 1);
            // Offsets are relative to timerGroup: the clock is centered 30 units in from minus
            // half the background width, and the label 25 units right of the group origin.
            clockIcon.setPosition(-timerBackground.getWidth() / 2 + 30, 5, 1);
            timerLabel.setPosition(25, 0, 1);

            timerGroup.addActor(timerBackground);
            timerGroup.addActor(clockIcon);
            timerGroup.addActor(timerLabel);

            container.addActor(timerGroup);
        }
    }


    /**
     * Replaces the label text with the formatted seconds on every call; it uses timerLabel, so it
     * applies only when createTimer built the timer.
     */
    public void updateTimer(int seconds) {
        timerLabel.setText(Util.convertSecondsToMinuteAndSecond(seconds));

        // The warning starts only on a call where seconds is exactly 20. The clock shakes once,
        // and the label blinks between alpha 0.2 and 1 forever, taking 0.5 s each way. A second
        // call with 20 adds another blink on top.
        if (seconds == 20) {
            Tweens.shake(clockIcon);

            timerLabel.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 0.5f), Actions.alpha(1f, 0.5f))));
        }
    }
}
