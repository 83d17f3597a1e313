/*
 * Builds a modal settings overlay. It has a dark full-screen dimmer and a column of buttons for
 * background sound, effect sound, fast mode, back and continue, all held in optionsGroup.
 * Construction builds and wires the actors and leaves the panel hidden. show() fades the panel in
 * and slides the column down to screen center, and hide() reverses that and hides the panel once
 * the slide ends. Each sound setting uses two prebuilt button groups at the same spot. The
 * handlers swap which one is attached to optionsGroup, write the new value to the shared GameData
 * settings and send an analytics event.
 */
package com.game.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.data.GameData;
import com.game.screens.GameMenuScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class SettingsPanel extends Group {
    /**
     * Each sound setting has an On and an Off group. At build time only the one matching
     * settingsData is attached to optionsGroup, and each click handler detaches one of the pair
     * and attaches the other.
     */
    public Group optionsGroup, bgSoundOnButton, bgSoundOffButton, effectSoundOnButton, effectSoundOffButton, backButton, continueButton, fastModeButton;
    public ActorBackgroundOpacity dimmer;
    public GameMenuScreen listener;

    // ---------------------------------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------------------------------

    public SettingsPanel(GameMenuScreen listener) {
        this.listener = listener;

        initActors();
    }

    public void initActors() {
        // The dimmer covers the whole screen in black at 0.8 alpha and is centered via align value
        // 1 (center), so the scene behind stays faintly visible under the panel.
        dimmer = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
        dimmer.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, 1);
        addActor(dimmer);

        optionsGroup = new Group();
        // The column starts 300 units above center; show() slides it down to center and hide()
        // slides it back to this spot.
        optionsGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, 1);
        addActor(optionsGroup);

        createButtons();
        // Listeners are registered after createButtons because they attach to the button groups it
        // assigns; reversing the order would pass null actors.
        registerListeners();

        // The panel starts hidden, and only show() makes it visible.
        setVisible(false);
    }

    public void createButtons() {
        // Background Sound On Button
        bgSoundOnButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("background"), 450, 120, Assets.fontOutline, 0.5f);
        Image bgSoundOnIcon = GUI.createImage(Assets.commonAtlas.findRegion("check"), 50, 50);
        // The check mark is centered 150 units right of the button's local origin, so the On and
        // Off variants differ only in this icon.
        bgSoundOnIcon.setPosition(150, 0, 1);
        bgSoundOnButton.addActor(bgSoundOnIcon);
        // Rows are 130 apart (325, 195, 65, -65, -195) for 120-high buttons, leaving a 10-unit
        // gap. Each On/Off pair shares one row, so swapping them keeps the layout.
        bgSoundOnButton.setPosition(0, 325, 1);
        if (GameData.getInstance().settingsData.isBackgroundSoundOn)
            optionsGroup.addActor(bgSoundOnButton);

        // Background Sound Off Button
        bgSoundOffButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("background"), 450, 120, Assets.fontOutline, 0.5f);
        Image bgSoundOffIcon = GUI.createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
        bgSoundOffIcon.setPosition(150, 0, 1);
        bgSoundOffButton.addActor(bgSoundOffIcon);
        bgSoundOffButton.setPosition(0, 325, 1);
        if (!GameData.getInstance().settingsData.isBackgroundSoundOn)
            optionsGroup.addActor(bgSoundOffButton);

        // Effect Sound On Button
        effectSoundOnButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("effect"), 450, 120, Assets.fontOutline, 0.5f);
        Image effectSoundOnIcon = GUI.createImage(Assets.commonAtlas.findRegion("check"), 50, 50);
        effectSoundOnIcon.setPosition(150, 0, 1);
        effectSoundOnButton.addActor(effectSoundOnIcon);
        effectSoundOnButton.setPosition(0, 195, 1);
        if (GameData.getInstance().settingsData.isEffectSoundOn)
            optionsGroup.addActor(effectSoundOnButton);

        // Effect Sound Off Button
        effectSoundOffButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("effect"), 450, 120, Assets.fontOutline, 0.5f);
        Image effectSoundOffIcon = GUI.createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
        effectSoundOffIcon.setPosition(150, 0, 1);
        effectSoundOffButton.addActor(effectSoundOffIcon);
        effectSoundOffButton.setPosition(0, 195, 1);
        if (!GameData.getInstance().settingsData.isEffectSoundOn)
            optionsGroup.addActor(effectSoundOffButton);

        // Fast Mode Button
        fastModeButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get(GameData.getInstance().settingsData.isFastMode ? "fastModeTrue" : "fastModeFalse"), 450, 120, Assets.fontOutline, 0.5f);
        fastModeButton.setPosition(0, 65, 1);
        optionsGroup.addActor(fastModeButton);

        // Back Button
        backButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("back"), 450, 120, Assets.fontOutline, 0.5f);
        backButton.setPosition(0, -65, 1);
        optionsGroup.addActor(backButton);

        // Continue Button
        continueButton = GUI.createButton(Assets.commonAtlas.findRegion("barGreen"), Util.locale.get("continuePlay"), 450, 120, Assets.fontOutline, 0.5f);
        continueButton.setPosition(0, -195, 1);
        optionsGroup.addActor(continueButton);
    }

    public void registerListeners() {
        UiHelper.addClickAction(backButton, new RunnableAction() {
            @Override
            public void run() {
                // hide() only queues the fade and slide, so the quit callback runs while the panel
                // is still animating out.
                hide();
                listener.onQuitClicked();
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

        // The handler on the On button turns the sound off, because that button is attached only
        // while the setting is on; the Off buttons do the reverse.
        UiHelper.addClickAction(bgSoundOnButton, new RunnableAction() {
            @Override
            public void run() {
                onBackgroundSoundOff();
            }
        });

        UiHelper.addClickAction(bgSoundOffButton, new RunnableAction() {
            @Override
            public void run() {
                onBackgroundSoundOn();
            }
        });

        UiHelper.addClickAction(effectSoundOnButton, new RunnableAction() {
            @Override
            public void run() {
                onEffectSoundOff();
            }
        });

        UiHelper.addClickAction(effectSoundOffButton, new RunnableAction() {
            @Override
            public void run() {
                onEffectSoundOn();
            }
        });
    }

    public void onBackgroundSoundOff() {
        // Music stops at once, before the setting is saved; the effect handlers have no such call
        // and only change the stored flag.
        Assets.backgroundMusic.stop();

        GameData.getInstance().settingsData.turnOffBackgroundSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_background_off");

        // remove() only detaches the On variant from its parent, so the same group can be re-added
        // later by onBackgroundSoundOn.
        bgSoundOnButton.remove();
        optionsGroup.addActor(bgSoundOffButton);
    }

    public void onBackgroundSoundOn() {
        Assets.backgroundMusic.play();

        GameData.getInstance().settingsData.turnOnBackgroundSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_background_on");

        bgSoundOffButton.remove();
        optionsGroup.addActor(bgSoundOnButton);
    }

    public void onEffectSoundOff() {
        GameData.getInstance().settingsData.turnOffEffectSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_effect_off");

        effectSoundOnButton.remove();
        optionsGroup.addActor(effectSoundOffButton);
    }

    public void onEffectSoundOn() {
        GameData.getInstance().settingsData.turnOnEffectSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_effect_on");

        effectSoundOffButton.remove();
        optionsGroup.addActor(effectSoundOnButton);
    }

    public void toggleFastMode() {
        // Reads the stored flag, flips it through settingsData, then relabels the existing button
        // instead of rebuilding it. The cast treats child index 1 of the group built by
        // GUI.createButton as its Label.
        if (GameData.getInstance().settingsData.isFastMode) {
            GameData.getInstance().settingsData.turnOffFastMode();
            ((Label) fastModeButton.getChild(1)).setText(Util.locale.get("fastModeFalse"));
        } else {
            GameData.getInstance().settingsData.turnOnFastMode();
            ((Label) fastModeButton.getChild(1)).setText(Util.locale.get("fastModeTrue"));
        }
    }

    public void show() {
        setVisible(true);

        // Fades both actors to full alpha over 0.3 s with sine easing while the column slides from
        // 300 above center to center, all running in parallel.
        dimmer.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        optionsGroup.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        optionsGroup.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, 1, 0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        dimmer.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        optionsGroup.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        // The sequence holds setVisible(false) until the 0.3 s slide back to 300 above center has
        // finished, so the fade-out is seen; hiding at once would cut the animation short.
        optionsGroup.addAction(Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, 1, 0.3f, Interpolation.fastSlow), new RunnableAction() {
            @Override
            public void run() {
                setVisible(false);
            }
        }));
    }
}
