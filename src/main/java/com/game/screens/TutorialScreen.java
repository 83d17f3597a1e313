/*
 * Runs the tutorial match: a GameBoard drives play on the main stage, while a second stage above
 * it holds the settings and skip buttons and the settings panel. draw acts the main stage only
 * while BotFactory.paused is false but always draws both, so pausing freezes the board under a
 * live overlay. Finishing or skipping marks the tutorial complete the first time and moves to
 * another screen; on later runs an interstitial ad may be shown, throttled through BotManager's
 * start time.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.match.BotFactory;
import com.game.match.GameBoard;
import com.game.match.SoundSettingsPanel;
import com.game.match.TutorialCompletePanel;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * Two stages: the game stage can be held still by BotFactory.paused, while uiStage, which
 * holds the settings and skip buttons, always runs.
 */
public class TutorialScreen extends BaseGdxScreen {
    public GameBoard guide;
    /**
     * Shares the screen's viewport, so both stages use the same coordinates.
     */
    public Stage uiStage = new Stage(viewport);
    public Group contentGroup;
    public Group touchGroup;
    public Group effectGroup;
    public Image settingButton;
    public Group skipButton;
    public SoundSettingsPanel tutorialDialog;
    public IScreenProxy screenProxy;

    public TutorialScreen(IScreenProxy screenProxyIn) {
        InputMultiplexer multipleInput = new InputMultiplexer();
        // uiStage is added first, so its buttons get touches before the game stage; setting the
        // processor here replaces any earlier one.
        multipleInput.addProcessor(uiStage);
        multipleInput.addProcessor(this.stage);
        Gdx.input.setInputProcessor(multipleInput);
        // markupEnabled is set on the shared font data, so colour markup is parsed in every label
        // using fontOutline from now on, not only on this screen.
        Assets.fontOutline.getData().markupEnabled = true;
        screenProxy = screenProxyIn;
        buildUi();
    }

    public void buildUi() {
        buildBackground();
        buildContentGroups();
        buildButtons();
        buildDialog();
        // The board is built last, once every group, button and panel on this screen exists.
        buildGuide();

    }

    public void buildBackground() {
        Image background = GUI.createImage(BackgroundData.backgrounds.get("bg10"), Constants.screenWidth + 10, Constants.screenHeight + 10);
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        stage.addActor(background);
    }

    public void buildContentGroups() {
        touchGroup = new Group();
        effectGroup = new Group();
        contentGroup = new Group();
        // childrenOnly lets touches pass through the empty areas of these groups while their
        // children still receive them; contentGroup, added last, draws on top.
        touchGroup.setTouchable(Touchable.childrenOnly);
        effectGroup.setTouchable(Touchable.childrenOnly);
        contentGroup.setTouchable(Touchable.childrenOnly);
        contentGroup.setSize(Constants.screenWidth, Constants.screenHeight);
        contentGroup.setPosition(0, 0);
        stage.addActor(touchGroup);
        stage.addActor(effectGroup);
        stage.addActor(contentGroup);
    }

    public void buildButtons()
    {
        settingButton = GUI.createImage(Assets.commonAtlas.findRegion("btnSetting"), Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        settingButton.setPosition(Constants.smallButtonSize.x / 2 + 20, Constants.screenHeight - 75, Align.center);
        uiStage.addActor(settingButton);
        UiHelper.addClickAction(settingButton, new RunnableAction() {
            @Override
            public void run() {
                // Only the game stage freezes; the panel lives on uiStage, which draw keeps
                // acting.
                BotFactory.paused = true;
                tutorialDialog.show();
            }
        });

        skipButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"), Util.locale.get("skipTutorial"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        skipButton.setPosition(Constants.screenWidth - 20 - Constants.mediumButtonSize.x / 2, Constants.screenHeight - 75, Align.center);
        uiStage.addActor(skipButton);
        UiHelper.addClickAction(skipButton, new RunnableAction() {
            @Override
            public void run() {
                skipTutorial();
            }
        });
    }

    public void buildDialog() {
        tutorialDialog = new SoundSettingsPanel(this);
        uiStage.addActor(tutorialDialog);
    }

    public void buildGuide() {

        guide = new GameBoard(this);
    }

    public void restartGuide() {
        guide.advanceTurnCounter();
    }

    public void skipTutorial() {
        // The first skip marks the tutorial complete without an ad; later skips may show one. Both
        // go to the home screen.
        if (!GameData.getInstance().settingsData.isCompleteTutorial) {
            GameData.getInstance().settingsData.completeTutorial();
        } else {
            this.showInterstitialAd();
        }
        screenProxy.goHomeScreen();
    }

    public void finishTutorial() {
        // A first completion goes to mode selection; a repeat run may show an ad and returns home.
        if (!GameData.getInstance().settingsData.isCompleteTutorial) {
            GameData.getInstance().settingsData.completeTutorial();
            screenProxy.goSelectModeScreen();
        } else {
            this.showInterstitialAd();
            screenProxy.goHomeScreen();
        }
    }

    public void startGuideStep() {
        // Both overlay buttons are removed before the completion panel is added to contentGroup.
        settingButton.remove();
        skipButton.remove();
        TutorialCompletePanel complete = new TutorialCompletePanel(this);
        contentGroup.addActor(complete);
    }

    public void showInterstitialAd() {
        // showTime is in milliseconds, read from the analytics controller's config with 300000 as
        // the default. When BotManager.totalGames is 1 an ad shows at once and starts the timer;
        // otherwise one shows only when that interval has passed since startTime, which then
        // resets. With the default, a call 200000 ms after the last ad shows nothing, while one at
        // 310000 ms shows an ad.
        int showTime = PlatformProxy.getInstance().analyticsController.getConfigIntValue("value_interstitial",300000);
        if (BotManager.totalGames == 1) {
            BotManager.startTime = System.currentTimeMillis();
            PlatformProxy.getInstance().adsController.showInterstitialAds();
            return;
        } else {
            long now = System.currentTimeMillis();
                if (now - BotManager.startTime >= showTime) {
                BotManager.startTime = System.currentTimeMillis();
                PlatformProxy.getInstance().adsController.showInterstitialAds();
            }
        }
    }

    @Override
    public void update() {
        // guide.update is not gated by BotFactory.paused; only stage.act in draw checks the flag.
        guide.update();
    }

    @Override
    public void draw() {
        // Only the colour buffer is cleared.
        com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The game stage is not advanced while the flag is set
        if(!BotFactory.paused)
        {
            stage.act(Gdx.graphics.getDeltaTime());
        }

        // The game stage is drawn even while paused, so the frozen board stays visible under the
        // panel.
        stage.draw();

        // uiStage is acted and drawn after the game stage, so it renders on top and keeps
        // animating during a pause.
        uiStage.act(Gdx.graphics.getDeltaTime());
        uiStage.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        // uiStage was created by this class, so it is disposed here after super.dispose.
        uiStage.dispose();
    }
}
