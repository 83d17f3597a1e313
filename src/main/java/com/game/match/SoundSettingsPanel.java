/*
 * Shows a dimmed full-screen overlay where the player toggles background music and sound effects,
 * then taps continue to resume. Each setting has an on button and an off button built at the same
 * spot, and only the one matching the stored GameData setting is attached to optionsGroup. A tap
 * saves the opposite setting, logs an analytics event and swaps the pair. The panel starts hidden;
 * show slides the options down from 300 units above centre while fading in, and hide reverses that
 * before making the panel invisible.
 */
package com.game.match;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.screens.TutorialScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class SoundSettingsPanel extends Group {
    public TutorialScreen    owner;
    public Group                 optionsGroup;
    public Group                 bgSoundOnButton;
    public Group                 bgSoundOffButton;
    public Group                 effectSoundOnButton;
    public Group                 effectSoundOffButton;
    public Group                 continueButton;
    /**
     * Covers the whole screen at 80% black and fades together with optionsGroup.
     */
    public ActorBackgroundOpacity backdrop;

    public SoundSettingsPanel(TutorialScreen owner) {
        this.owner = owner;
        init();
    }

    public void init() {
        backdrop = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
        backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        addActor(backdrop);
        optionsGroup = new Group();
        // Starts 300 units above centre; show slides it down to centre and hide sends it back
        // here.
        optionsGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center);
        addActor(optionsGroup);
        // Buttons must exist before bindButtons attaches their click actions.
        buildButtons();
        bindButtons();
        // Built hidden; nothing appears until show is called.
        setVisible(false);
    }

    public void buildButtons() {
        // The on and off variants of a setting share a label and position and differ only in the
        // check or uncheck icon at x 150, so swapping them looks like toggling one checkbox.
        bgSoundOnButton =
            GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("background"), 450, 120, Assets.fontOutline, 0.5f);
        Image check = GUI.createImage(Assets.commonAtlas.findRegion("check"), 50, 50);
        check.setPosition(150, 0, Align.center);
        bgSoundOnButton.addActor(check);

        bgSoundOnButton.setPosition(0, 130, Align.center);
        // Only the variant matching the saved setting is attached; the other stays detached until
        // a toggle swaps it in.
        if (GameData.getInstance().settingsData.isBackgroundSoundOn) {
            optionsGroup.addActor(bgSoundOnButton);
        }
        bgSoundOffButton =
            GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("background"), 450, 120, Assets.fontOutline, 0.5f);
        Image uncheck = GUI.createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
        uncheck.setPosition(150, 0, Align.center);
        bgSoundOffButton.addActor(uncheck);

        bgSoundOffButton.setPosition(0, 130, Align.center);
        if (GameData.getInstance().settingsData.isBackgroundSoundOn == false) {
            optionsGroup.addActor(bgSoundOffButton);
        }
        effectSoundOnButton =
            GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("effect"), 450, 120, Assets.fontOutline, 0.5f);
        check = GUI.createImage(Assets.commonAtlas.findRegion("check"), 50, 50);
        check.setPosition(150, 0, Align.center);
        effectSoundOnButton.addActor(check);

        // Rows are 130 units apart: background at 130, effects at 0, continue at -130 relative to
        // the group.
        effectSoundOnButton.setPosition(0, 0, Align.center);
        if (GameData.getInstance().settingsData.isEffectSoundOn) {
            optionsGroup.addActor(effectSoundOnButton);
        }
        effectSoundOffButton =
            GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("effect"), 450, 120, Assets.fontOutline, 0.5f);
        uncheck = GUI.createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
        uncheck.setPosition(150, 0, Align.center);
        effectSoundOffButton.addActor(uncheck);

        effectSoundOffButton.setPosition(0, 0, Align.center);
        if (GameData.getInstance().settingsData.isEffectSoundOn == false) {
            optionsGroup.addActor(effectSoundOffButton);
        }
        continueButton =
            GUI.createButton(Assets.commonAtlas.findRegion("barGreen"), Util.locale.get("continuePlay"), 450, 120, Assets.fontOutline, 0.5f);
        continueButton.setPosition(0, -130, Align.center);
        optionsGroup.addActor(continueButton);
    }

    /**
     * Each button is bound once here; detached variants keep their listeners, so swapping them
     * back in needs no rebinding.
     */
    public void bindButtons() {
        UiHelper.addClickAction(continueButton, new RunnableAction() {
            public void run() {
                // The pause flag is cleared first, so play resumes while the slide-out is still
                // running.
                BotFactory.paused = false;
                hide();
            }
        });
        UiHelper.addClickAction(bgSoundOnButton, new RunnableAction() {
            public void run() {
                turnOffBackgroundSound();
            }
        });
        UiHelper.addClickAction(bgSoundOffButton, new RunnableAction() {
            public void run() {
                turnOnBackgroundSound();
            }
        });
        UiHelper.addClickAction(effectSoundOnButton, new RunnableAction() {
            public void run() {
                turnOffEffectSound();
            }
        });
        UiHelper.addClickAction(effectSoundOffButton, new RunnableAction() {
            public void run() {
                turnOnEffectSound();
            }
        });
    }

    public void turnOffBackgroundSound() {
        // Pauses rather than stops, so the play() in turnOnBackgroundSound resumes the track.
        Assets.backgroundMusic.pause();
        GameData.getInstance().settingsData.turnOffBackgroundSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_background_off");

        // remove() only detaches the button, so turnOnBackgroundSound can attach it again.
        bgSoundOnButton.remove();
        optionsGroup.addActor(bgSoundOffButton);
    }

    public void turnOnBackgroundSound() {
        Assets.backgroundMusic.play();
        GameData.getInstance().settingsData.turnOnBackgroundSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_background_on");

        bgSoundOffButton.remove();
        optionsGroup.addActor(bgSoundOnButton);
    }

    public void turnOffEffectSound() {
        // Unlike the background toggle, no audio object is touched here; only the stored setting,
        // the analytics event and the buttons change.
        GameData.getInstance().settingsData.turnOffEffectSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_effect_off");

        effectSoundOnButton.remove();
        optionsGroup.addActor(effectSoundOffButton);
    }

    public void turnOnEffectSound() {
        GameData.getInstance().settingsData.turnOnEffectSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_effect_on");

        effectSoundOffButton.remove();
        optionsGroup.addActor(effectSoundOnButton);
    }

    public void show() {
        setVisible(true);
        // The two fades and the slide run in parallel, each over 0.3 s.
        backdrop.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
        optionsGroup.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
        optionsGroup.addAction(
            Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        backdrop.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        optionsGroup.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        // The slide and the visibility change are chained, so the panel turns invisible only after
        // the 0.3 s move ends; the fades run alongside the move.
        optionsGroup.addAction(Actions.sequence(
            Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow), new RunnableAction() {
                public void run() {
                    setVisible(false);
                }
            }));
    }
}
