/*
 * Builds a settings overlay with a dimmer over the whole screen and a content group holding
 * toggles for background music, sound effects and fast mode, plus back and continue buttons. It
 * starts hidden. show fades the content in while sliding it from 300 above center down to center,
 * and hide reverses that and makes the popup invisible at the end. Each sound setting has two
 * prebuilt buttons at one spot. A toggle writes the new value to the GameData settings, logs an
 * analytics event and swaps which of the two buttons is on the content group.
 */
package com.game.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.data.GameData;
import com.game.screens.PlayScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class SoundSettingsPopup extends Group {
	public ActorBackgroundOpacity dimmer;
	/**
	 * Every button group is built once; an on or off button not currently shown stays off the
	 * stage but keeps its listener for when it is swapped back in.
	 */
	public Group content, backgroundOnButton, backgroundOffButton, effectOnButton, effectOffButton, backButton, continueButton, fastModeButton;
	public PlayScreen screen;

	public SoundSettingsPopup(PlayScreen screen) {
		this.screen = screen;
		init();
	}

	public void init() {
		dimmer = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
		dimmer.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
		addActor(dimmer);

		content = new Group();
		// Starts 300 above center, the same spot hide returns it to, so show slides it down.
		content.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center);
		addActor(content);

		// The buttons must exist before bindListeners attaches click actions to them, including
		// those not added to content.
		buildButtons();
		bindListeners();

		// Stays hidden until show is called, although the dimmer and content are already built.
		setVisible(false);
	}

	// Each sound setting has an on and an off button; only the one matching the current state is shown
	public void buildButtons() {
		backgroundOnButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("background"), 450, 120, Assets.fontOutline, 0.5f);
		Image backgroundOnIcon = GUI.createImage(Assets.commonAtlas.findRegion("check"), 50, 50);
		backgroundOnIcon.setPosition(150f, 0f, Align.center);
		backgroundOnButton.addActor(backgroundOnIcon);
		// Shares its position with the off button, so swapping the two keeps the layout.
		backgroundOnButton.setPosition(0, 325, Align.center);

		if (GameData.getInstance().settingsData.isBackgroundSoundOn) {
			content.addActor(backgroundOnButton);
		}

		backgroundOffButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("background"), 450, 120, Assets.fontOutline, 0.5f);
		Image backgroundOffIcon = GUI.createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
		backgroundOffIcon.setPosition(150f, 0f, Align.center);
		backgroundOffButton.addActor(backgroundOffIcon);
		backgroundOffButton.setPosition(0, 325, Align.center);
		if (!GameData.getInstance().settingsData.isBackgroundSoundOn) {
			content.addActor(backgroundOffButton);
		}

		effectOnButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("effect"), 450, 120, Assets.fontOutline, 0.5f);
		Image effectOnIcon = GUI.createImage(Assets.commonAtlas.findRegion("check"), 50, 50);
		effectOnIcon.setPosition(150f, 0f, Align.center);
		effectOnButton.addActor(effectOnIcon);
		effectOnButton.setPosition(0, 195, Align.center);
		if (GameData.getInstance().settingsData.isEffectSoundOn) {
			content.addActor(effectOnButton);
		}

		effectOffButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("effect"), 450, 120, Assets.fontOutline, 0.5f);
		Image effectOffIcon = GUI.createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
		effectOffIcon.setPosition(150f, 0f, Align.center);
		effectOffButton.addActor(effectOffIcon);
		effectOffButton.setPosition(0, 195, Align.center);
		if (!GameData.getInstance().settingsData.isEffectSoundOn) {
			content.addActor(effectOffButton);
		}

		// The label text follows the saved fast-mode state at build time; toggleFastMode rewrites
		// it later.
		fastModeButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get(GameData.getInstance().settingsData.isFastMode ? "fastModeTrue" : "fastModeFalse"), 450, 120, Assets.fontOutline, 0.5f);
		fastModeButton.setPosition(0, 65, Align.center);
		content.addActor(fastModeButton);

		backButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("back"), 450, 120, Assets.fontOutline, 0.5f);
		backButton.setPosition(0, -65, Align.center);
		content.addActor(backButton);

		continueButton = GUI.createButton(Assets.commonAtlas.findRegion("barGreen"), Util.locale.get("continuePlay"), 450, 120, Assets.fontOutline, 0.5f);
		continueButton.setPosition(0, -195, Align.center);
		content.addActor(continueButton);
	}

	public void bindListeners() {
		UiHelper.addClickAction(backButton, new RunnableAction() {
			@Override
			public void run() {
				// hide only starts a 0.3 second animation, and onGameEnd is called right away
				// rather than after it.
				hide();
				screen.onGameEnd();
			}
		});

		UiHelper.addClickAction(continueButton, new RunnableAction() {
			@Override
			public void run() {
				BotManager.ready = false;
				hide();
			}
		});

		UiHelper.addClickAction(fastModeButton, new RunnableAction() {
			@Override
			public void run() {
				toggleFastMode();
			}
		});

		UiHelper.addClickAction(backgroundOnButton, new RunnableAction() {
			@Override
			public void run() {
				disableBackgroundSound();
			}
		});

		UiHelper.addClickAction(backgroundOffButton, new RunnableAction() {
			@Override
			public void run() {
				enableBackgroundSound();
			}
		});

		UiHelper.addClickAction(effectOnButton, new RunnableAction() {
			@Override
			public void run() {
				disableEffectSound();
			}
		});

		UiHelper.addClickAction(effectOffButton, new RunnableAction() {
			@Override
			public void run() {
				enableEffectSound();
			}
		});
	}

	public void disableBackgroundSound() {
		// Music is paused rather than stopped, so play in enableBackgroundSound resumes it.
		Assets.backgroundMusic.pause();
		GameData.getInstance().settingsData.turnOffBackgroundSound();
		PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_background_off");
		backgroundOnButton.remove();
		content.addActor(backgroundOffButton);
	}

	public void enableBackgroundSound() {
		Assets.backgroundMusic.play();
		GameData.getInstance().settingsData.turnOnBackgroundSound();
		PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_background_on");

		backgroundOffButton.remove();
		content.addActor(backgroundOnButton);
	}

	public void disableEffectSound() {
		// No audio call is made here; only the stored setting and the visible button change.
		GameData.getInstance().settingsData.turnOffEffectSound();
		PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_effect_off");

		effectOnButton.remove();
		content.addActor(effectOffButton);
	}

	public void enableEffectSound() {
		GameData.getInstance().settingsData.turnOnEffectSound();
		PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_effect_on");

		effectOffButton.remove();
		content.addActor(effectOnButton);
	}

	// The button's label is its second child
	public void toggleFastMode() {
		// The flag is flipped in GameData; ChooseTargetPopup reads it only when constructed, so
		// the change reaches popups built afterwards.
		if (GameData.getInstance().settingsData.isFastMode) {
			GameData.getInstance().settingsData.turnOffFastMode();
			((Label) fastModeButton.getChild(1)).setText(Util.locale.get("fastModeFalse"));
		} else {
			GameData.getInstance().settingsData.turnOnFastMode();
			((Label) fastModeButton.getChild(1)).setText(Util.locale.get("fastModeTrue"));
		}
	}

	public void show() {
		// Made visible first so the 0.3 second fades and the slide to center are drawn.
		setVisible(true);

		dimmer.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
		content.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
		content.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
	}

	public void hide() {
		dimmer.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
		content.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
		// Returns content to its starting spot, 300 above center, so the next show slides it down
		// again.
		content.addAction(Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
				new RunnableAction() {
					@Override
					public void run() {
						// Visibility is turned off only after the slide ends, so the fade-out
						// stays on screen.
						SoundSettingsPopup.this.setVisible(false);
					}
				}));
	}
}
