/*
 * Shows a modal dialog for picking the game time limit from four options: unlimited plus three
 * durations read from remote config. Three parallel arrays share the same index: the seconds
 * values, their display labels and their check icons. Clicking an icon stores that option's
 * seconds in the settings and re-marks the icons from the stored value. show() and hide() slide
 * the panel between a spot 300 units above the centre and the centre while fading it.
 */
package com.game.bots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

public class TimeSettingDialog extends Group {
    public Group panel;
    public Group okButton;
    public Image frame;
    public ActorBackgroundOpacity background;
    public String[] timeLabels;
    public Image[] checkIcons;
    /**
     * Seconds per option, index-aligned with timeLabels and checkIcons.
     */
    public int[] limitedTimes;

    public TimeSettingDialog() {
        initData();
        initViews();
        // Must run after initViews, because addTimeOptions fills checkIcons.
        refreshChecks();
    }

    public void initData() {
        // -1 stands for no time limit
        limitedTimes = new int[]{
                -1,
                GameData.getInstance().remoteConfigData.GAME_LIMITED_TIME,
                GameData.getInstance().remoteConfigData.GAME_LIMITED_TIME_2,
                GameData.getInstance().remoteConfigData.GAME_LIMITED_TIME_3,
        };

        // Index 0 gets a localized word because -1 cannot be formatted as minutes and seconds.
        timeLabels = new String[]{
                Util.getTextLocale("unlimited"),
                Util.convertSecondsToMinuteAndSecond(limitedTimes[1]),
                Util.convertSecondsToMinuteAndSecond(limitedTimes[2]),
                Util.convertSecondsToMinuteAndSecond(limitedTimes[3]),
        };

        // Sized here but filled only in addTimeOptions.
        checkIcons = new Image[limitedTimes.length];
    }

    public void initViews() {
        // init background shadow
        background = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        addActor(background);

        panel = new Group();
        // Starts 300 units above centre, which is where show() slides it in from.
        panel.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center);
        addActor(panel);

        frame = GUI.createImage(Assets.dialogShortTexture);
        frame.setPosition(0, 0, Align.center);
        panel.addActor(frame);

        addTimeOptions();
        // Must follow addTimeOptions, which creates okButton.
        bindOkButton();

        setVisible(false);
    }


    public void addTimeOptions() {
        Label title = GUI.createLabel(Assets.fontOutline, Util.getTextLocale("timeSettingTitle"), Constants.redColor, 0.7f);
        title.setPosition(0, frame.getHeight() / 2 - 60, Align.center);
        panel.addActor(title);

        for (int i = 0; i < timeLabels.length; i++) {
            Group timeOption = new Group();
            // Rows step down by 100: index 0 is at y 125, 1 at 25, 2 at -75 and 3 at -175.
            timeOption.setPosition(0, (2 - i) * 100 - 75, Align.center);
            panel.addActor(timeOption);

            Image checkIcon = GUI.createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
            checkIcon.setPosition(-120, 0, Align.center);
            timeOption.addActor(checkIcon);

            Label timeLabel = GUI.createLabel(Assets.fontOutline, timeLabels[i], 0.6f);
            timeLabel.setPosition(-50, 0, Align.left);
            timeLabel.setAlignment(Align.left);
            timeOption.addActor(timeLabel);

            checkIcons[i] = checkIcon;
            // A final copy of the loop index is needed so the anonymous action can capture it.
            final int index = i;
            UiHelper.addClickAction(checkIcons[i], new RunnableAction() {
                @Override
                public void run() {
                    // Stores the chosen seconds, with -1 for unlimited, then redraws every check
                    // so only this row is checked.
                    GameData.getInstance().settingsData.updateGameLimitedTime(limitedTimes[index]);
                    refreshChecks();
                }
            });
        }

        okButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"), "OK", Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        okButton.setPosition(0, -frame.getHeight() / 2 + 60, Align.center);
        panel.addActor(okButton);
    }

    public void bindOkButton() {
        UiHelper.addClickAction(okButton, new RunnableAction() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    /**
     * Checks each option whose seconds equal the stored limit. If the stored value matches none of
     * the options, every icon is left unchecked.
     */
    public void refreshChecks() {
        for (int i = 0; i < limitedTimes.length; i++) {
            if (limitedTimes[i] == GameData.getInstance().settingsData.gameLimitedTime.intValue()) {
                checkIcons[i].setDrawable(new TextureRegionDrawable(Assets.commonAtlas.findRegion("check")));
            } else {
                checkIcons[i].setDrawable(new TextureRegionDrawable(Assets.commonAtlas.findRegion("uncheck")));
            }
        }
    }

    public void show() {
        setVisible(true);
        background.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        panel.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        // Moves the panel from its hidden spot 300 units above centre to the centre, in parallel
        // with the fades.
        panel.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        background.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        panel.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        // setVisible(false) sits in a sequence after the move, so the dialog stays drawn until the
        // 0.3-second slide-out has finished.
        panel.addAction(Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow), new RunnableAction() {
            @Override
            public void run() {
                setVisible(false);
            }
        }));
    }
}
