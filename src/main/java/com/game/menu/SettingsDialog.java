/*
 * Builds the home screen's full-screen settings overlay: a dimmed backdrop and a group of buttons
 * for background music, sound effects, language, the tutorial and closing. The constructor builds
 * everything hidden. show fades the backdrop and slides the button group down from 300 units above
 * centre; hide reverses this and hides the dialog once the slide ends. Each sound setting has an
 * on/off button pair at one spot, and one button of each pair is attached to soundGroup at a time.
 * The pair member is chosen from GameData at build time and swapped by the turn methods, which
 * also change playback or the stored setting and send an analytics event.
 */
package com.game.menu;

import static com.game.Constants.centerPosition;
import static com.game.Constants.screenHeight;
import static com.game.Constants.screenWidth;
import static com.game.UiHelper.addClickAction;
import static core.classes.GUI.createButton;
import static core.classes.GUI.createImage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.bots.ui.LanguageDialog;
import com.game.data.GameData;
import com.game.screens.HomeScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class SettingsDialog extends Group {
    public ActorBackgroundOpacity background;
    /**
     * Parent of every button, so button positions are relative to its centre and show/hide animate
     * this one group instead of each button.
     */
    public Group soundGroup;
    public Group backgroundSoundOnButton;
    public Group backgroundSoundOffButton;
    public Group effectSoundOnButton;
    public Group effectSoundOffButton;
    public Group closeButton;
    public Group howToPlayButton, languageButton;
    public LanguageDialog languageDialog;

    /**
     * Used only by the how-to-play button, to hand control to the home screen's tutorial.
     */
    public HomeScreen owner;

    public SettingsDialog(HomeScreen owner) {
        super();

        this.owner = owner;

        buildLayout();
    }

    public void buildLayout() {
        // Covers the whole screen with black at 80% opacity, centred on centerPosition.
        background = new ActorBackgroundOpacity(screenWidth, screenHeight, new Color(0, 0, 0, 0.8f));
        background.setPosition(centerPosition.x, centerPosition.y, Align.center);
        addActor(background);

        soundGroup = new Group();
        // Starts 300 units above centre, the same offset hide moves it back to, so every show
        // slides in from one place.
        soundGroup.setPosition(centerPosition.x, centerPosition.y + 300, Align.center);
        addActor(soundGroup);

        // The buttons must exist before bindListeners runs, because it passes these fields to
        // addClickAction.
        createSoundButtons();

        // Added after soundGroup, so scene2d draws the language dialog on top of the buttons.
        addLanguageDialog();

        bindListeners();

        // The dialog stays hidden until show is called.
        setVisible(false);
    }

    public void addLanguageDialog() {
        languageDialog = new LanguageDialog();
        addActor(languageDialog);
    }

    // Each sound setting has a checked and an unchecked button at the same spot; only the one matching the current setting is shown.
    public void createSoundButtons() {
        // All buttons are 450 by 120 and sit at multiples of 65 from the group centre, 130 apart.
        // Background sound is at 325, effect sound at 195, language at 65, how to play at -65 and
        // close at -195.
        backgroundSoundOnButton = createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("background"), 450, 120, Assets.fontOutline, 0.5f);
        // The check icon sits 150 units right of the button centre, beside the label; the matching
        // off button uses an uncheck icon at the same place.
        Image backgroundOnImage = createImage(Assets.commonAtlas.findRegion("check"), 50, 50);
        backgroundOnImage.setPosition(150, 0, Align.center);
        backgroundSoundOnButton.addActor(backgroundOnImage);
        backgroundSoundOnButton.setPosition(0, 65 * 5, Align.center);
        // Only the button that matches the stored setting is attached now; the other stays
        // detached until a toggle swaps them.
        if (GameData.getInstance().settingsData.isBackgroundSoundOn)
            soundGroup.addActor(backgroundSoundOnButton);

        backgroundSoundOffButton = createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("background"), 450, 120, Assets.fontOutline, 0.5f);
        Image backgroundOffImage = createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
        backgroundOffImage.setPosition(150, 0, Align.center);
        backgroundSoundOffButton.addActor(backgroundOffImage);
        // Same position as the on button, so swapping the two looks like one button changing its
        // icon.
        backgroundSoundOffButton.setPosition(0, 65 * 5, Align.center);
        if (!GameData.getInstance().settingsData.isBackgroundSoundOn)
            soundGroup.addActor(backgroundSoundOffButton);

        effectSoundOnButton = createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("effect"), 450, 120, Assets.fontOutline, 0.5f);
        Image effectOnImage = createImage(Assets.commonAtlas.findRegion("check"), 50, 50);
        effectOnImage.setPosition(150, 0, Align.center);
        effectSoundOnButton.addActor(effectOnImage);
        effectSoundOnButton.setPosition(0, 65 * 3, Align.center);
        if (GameData.getInstance().settingsData.isEffectSoundOn)
            soundGroup.addActor(effectSoundOnButton);

        effectSoundOffButton = createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("effect"), 450, 120, Assets.fontOutline, 0.5f);
        Image effectOffImage = createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
        effectOffImage.setPosition(150, 0, Align.center);
        effectSoundOffButton.addActor(effectOffImage);
        effectSoundOffButton.setPosition(0, 65 * 3, Align.center);
        if (!GameData.getInstance().settingsData.isEffectSoundOn)
            soundGroup.addActor(effectSoundOffButton);


        languageButton = createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("language"), 450, 120, Assets.fontOutline, 0.5f);
        languageButton.setPosition(0, 65, Align.center);
        soundGroup.addActor(languageButton);


        howToPlayButton = createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("howToPlay"), 450, 120, Assets.fontOutline, 0.5f);
        howToPlayButton.setPosition(0, -65, Align.center);
        soundGroup.addActor(howToPlayButton);


        closeButton = createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("close"), 450, 120, Assets.fontOutline, 0.5f);
        closeButton.setPosition(0, -65 * 3, Align.center);
        soundGroup.addActor(closeButton);
    }

    public void bindListeners() {
        // Closing only hides the dialog, because each toggle already stored its setting when it
        // was clicked.
        addClickAction(closeButton, new RunnableAction() {
            @Override
            public void run() {
                hide();
            }
        });

        addClickAction(howToPlayButton, new RunnableAction() {
            @Override
            public void run() {
                // The tutorial is opened by the owner; this dialog is not hidden first.
                owner.goTutorial();
            }
        });
        // The visible button always shows the current state, so clicking the on button turns the
        // sound off, and the reverse for the off button.
        addClickAction(backgroundSoundOnButton, new RunnableAction() {
            @Override
            public void run() {
                turnBackgroundSoundOff();
            }
        });
        addClickAction(backgroundSoundOffButton, new RunnableAction() {
            @Override
            public void run() {
                turnBackgroundSoundOn();
            }
        });
        addClickAction(effectSoundOnButton, new RunnableAction() {
            @Override
            public void run() {
                turnEffectSoundOff();
            }
        });
        addClickAction(effectSoundOffButton, new RunnableAction() {
            @Override
            public void run() {
                turnEffectSoundOn();
            }
        });
        addClickAction(languageButton, new RunnableAction() {
            @Override
            public void run() {
                // Opens the language dialog over this one; the settings buttons stay where they
                // are underneath.
                languageDialog.show();
            }
        });
    }

    public void turnBackgroundSoundOff() {
        // Pausing keeps the music's position, so the play call in turnBackgroundSoundOn resumes it
        // instead of restarting.
        Assets.backgroundMusic.pause();
        GameData.getInstance().settingsData.turnOffBackgroundSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_background_off");

        // remove only detaches the button from soundGroup; the field keeps it, so the opposite
        // toggle can attach it again.
        backgroundSoundOnButton.remove();
        soundGroup.addActor(backgroundSoundOffButton);
    }

    public void turnBackgroundSoundOn() {
        Assets.backgroundMusic.play();
        GameData.getInstance().settingsData.turnOnBackgroundSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_background_on");

        backgroundSoundOffButton.remove();
        soundGroup.addActor(backgroundSoundOnButton);
    }

    /**
     * Effect toggles change only the stored setting and the buttons; no sound is stopped here, so
     * effect playback elsewhere has to read settingsData.
     */
    public void turnEffectSoundOff() {
        GameData.getInstance().settingsData.turnOffEffectSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_effect_off");

        effectSoundOnButton.remove();
        soundGroup.addActor(effectSoundOffButton);
    }

    public void turnEffectSoundOn() {
        GameData.getInstance().settingsData.turnOnEffectSound();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("sound_effect_on");
        effectSoundOffButton.remove();
        soundGroup.addActor(effectSoundOnButton);
    }

    public void show() {
        setVisible(true);
        // These three actions run together for 0.3 seconds: both parts fade in while the group
        // moves from its raised start to the centre.
        background.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        soundGroup.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        soundGroup.addAction(Actions.moveToAligned(centerPosition.x, centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        background.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        soundGroup.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        // setVisible(false) comes after the move in a sequence, so the dialog stays visible until
        // the slide and fades have finished.
        soundGroup.addAction(Actions.sequence(Actions.moveToAligned(centerPosition.x, centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
                new RunnableAction() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                }));
    }
}
