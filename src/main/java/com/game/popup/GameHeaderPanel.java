/*
 * Builds the top bar of the play screen: a settings button at the top-left, an info button at the
 * top-right and, only when the settings give a time limit, a centred countdown with a clock icon.
 * The widgets are built first and the click handlers bound after them. The handlers forward to the
 * PlayScreen passed in, and the screen later pushes remaining seconds into updateTimer.
 */
package com.game.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.screens.PlayScreen;

import core.classes.GUI;
import core.classes.Tweens;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class GameHeaderPanel extends Group {

	public Group content;
	public Group timerGroup;
	public Image settingsButton;
	public Image infoButton;
	public Image clockIcon;
	public Label timerLabel;
	public PlayScreen callback;

	public GameHeaderPanel(PlayScreen callback) {
		this.callback = callback;
		initUi();
	}

	public void initUi() {
		content = new Group();
		content.setPosition(0, 0);
		addActor(content);

		buildButtons();
		bindListeners();
	}

	/**
	 * The button centres are offset by half the button width, so each button's outer edge sits 20
	 * units in from its screen side, 75 units below the top.
	 */
	public void buildButtons() {
		settingsButton = GUI.createImage(Assets.commonAtlas.findRegion("btnSetting"),
				Constants.smallButtonSize.x, Constants.smallButtonSize.y);
		settingsButton
				.setPosition(Constants.smallButtonSize.x / 2 + 20,
						Constants.screenHeight - 75, Align.center);
		content.addActor(settingsButton);

		infoButton = GUI.createImage(Assets.commonAtlas.findRegion("btnGameInfo"),
				Constants.smallButtonSize.x, Constants.smallButtonSize.y);
		infoButton
				.setPosition(Constants.screenWidth - 20 - Constants.smallButtonSize.x / 2,
						Constants.screenHeight - 75, Align.center);
		content.addActor(infoButton);

		// build timer
		buildTimer();
	}

	public void bindListeners() {
		UiHelper.addClickAction(settingsButton, new RunnableAction() {
			@Override
			public void run() {
				callback.showSettingsPopup();
			}
        });

		UiHelper.addClickAction(infoButton, new RunnableAction() {
			@Override
			public void run() {
				// -------------------- analytics
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_game_info");
				callback.openGameInfoDialog();
			}
		});
	}

	/**
	 * A gameLimitedTime of -1 or less leaves timerGroup, clockIcon and timerLabel null.
	 */
	public void buildTimer() {
		if (GameData.getInstance().settingsData.gameLimitedTime > -1) {
			timerGroup = new Group();
			Image bg = GUI
					.createImage(Assets.commonAtlas.findRegion("btnGreen"),
							Constants.mediumButtonSize.x, Constants.mediumButtonSize.y);
			clockIcon = GUI.createImage(Assets.commonAtlas.findRegion("clock"), 110, 125);

			timerLabel = GUI.createLabel(Assets.fontOutline,
					Util.convertSecondsToMinuteAndSecond(
							GameData.getInstance().settingsData.gameLimitedTime),
					0.45f);

			// timerGroup has no size, so centring puts its origin at the screen centre. The icon
			// sits 30 units in from the background's left edge and the label 25 units right of
			// centre, so they don't overlap.
			timerGroup.setPosition(Constants.centerPosition.x,
					Constants.screenHeight - 75, Align.center);
			clockIcon.setPosition(-bg.getWidth() / 2 + 30, 5, Align.center);
			timerLabel.setPosition(25, 0, Align.center);

			timerGroup.addActor(bg);
			timerGroup.addActor(clockIcon);
			timerGroup.addActor(timerLabel);

			content.addActor(timerGroup);
		}
	}

	/**
	 * timerLabel is used without a check, so this must only be called when a time limit is set.
	 * remain is in seconds and goes through the same converter as the starting value.
	 */
	public void updateTimer(int remain) {
		timerLabel.setText(Util.convertSecondsToMinuteAndSecond(remain));
		// Only the exact value 20 triggers the warning, so a countdown 21, 20, 19 fires it once.
		// The label then blinks forever: 0.5 s down to 20% alpha, then 0.5 s back.
		if (remain == 20) {
			Tweens.shake(clockIcon);
			timerLabel.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 0.5f), Actions.alpha(1f, 0.5f))));
		}
	}
}
