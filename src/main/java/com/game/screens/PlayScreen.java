/*
 * Runs the in-game table screen. The inherited stage carries the background, three layer groups,
 * the header panel and a GameTable. A second Stage, overlay, carries the sound settings, quit and
 * game info dialogs. Input reaches overlay before the table stage. draw advances the table only
 * while BotManager.ready is false: showSettingsPopup and openGameInfoDialog set it true, and the
 * quit methods set it false. startGame chooses between replaying and returning to mode selection
 * by comparing the wallet with bet × remote multiplier, and the navigation methods share
 * showInterstitialIfDue's timer in BotManager.startTime.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;
import com.game.bots.BotManager;
import com.game.bots.GameTable;
import com.game.popup.GameHeaderPanel;
import com.game.popup.GameInfoDialog;
import com.game.popup.GameResultPopup;
import com.game.popup.QuitDialog;
import com.game.popup.RatePopup;
import com.game.popup.SoundSettingsPopup;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.sdk.achievements.AchievementsService;
import core.sdk.achievements.ui.groups.GroupAchievementsItem;
import core.sdk.platform.PlatformProxy;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

/**
 * Play screen. The table content (background and three layers) goes on stage, and the settings,
 * quit and game info dialogs go on a separate overlay stage.
 */
public class PlayScreen extends BaseGdxScreen {
    public Image background;
    public Group topLayer, middleLayer, bottomLayer;
    /**
     * A separate stage on the same viewport as the base screen, so the dialogs use the same
     * coordinates as the table.
     */
    public Stage overlay = new Stage(viewport);
    public GameTable game;

    public QuitDialog quitDialog;
    public GameHeaderPanel hud;
    public GameInfoDialog gameInfoDialog;
    public SoundSettingsPopup settingsPopup;
    public IScreenProxy screenProxy;

    public PlayScreen(IScreenProxy screenProxy) {
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // overlay is added first, so the dialogs get touch events before the table stage does.
        inputMultiplexer.addProcessor(overlay);
        inputMultiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        this.screenProxy = screenProxy;
        init();
    }

    public void init() {
        // The order matters: the background is added before the layers so it stays beneath them,
        // the layers must exist before initHud adds to bottomLayer, and the game is created last,
        // once every layer and dialog field is set.
        initBackground();
        initLayers();
        initHud();
        initSettingsPopup();
        initQuitDialog();
        initGameInfoDialog();
        initGame();
    }

    public void initBackground() {
        background = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        background.setSize(Constants.screenWidth + 10, Constants.screenHeight + 10);
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        stage.addActor(background);
    }

    public void initLayers() {
        bottomLayer = new Group();
        middleLayer = new Group();
        topLayer = new Group();
        // childrenOnly lets touches pass through empty areas of a layer and reach the layers
        // beneath it.
        bottomLayer.setTouchable(Touchable.childrenOnly);
        middleLayer.setTouchable(Touchable.childrenOnly);
        topLayer.setTouchable(Touchable.childrenOnly);
        // Only topLayer gets the full screen size, at the origin.
        topLayer.setSize(Constants.screenWidth, Constants.screenHeight);
        topLayer.setPosition(0, 0);
        stage.addActor(bottomLayer);
        stage.addActor(middleLayer);
        stage.addActor(topLayer);
    }

    public void initHud() {
        hud = new GameHeaderPanel(this);
        bottomLayer.addActor(hud);
    }

    public void initSettingsPopup() {
        settingsPopup = new SoundSettingsPopup(this);
        overlay.addActor(settingsPopup);
    }

    public void initQuitDialog() {
        quitDialog = new QuitDialog(this);
        overlay.addActor(quitDialog);
    }

    public void initGameInfoDialog() {
        gameInfoDialog = new GameInfoDialog(this);
        overlay.addActor(gameInfoDialog);
    }

    public void initGame() {
        game = new GameTable(this);
    }

    public void showNewAchievement() {
        // The result popup is always added. An achievement item is added above it only when the
        // service returns one.
        GameResultPopup popup = new GameResultPopup(this);
        topLayer.addActor(popup);
        GroupAchievementsItem item = AchievementsService.processNewAchievementsOfAllKeys();
        if (item != null) {
            // Centered horizontally, 100 below the top of the screen.
            item.setPosition(Constants.screenWidth / 2f, Constants.screenHeight - 100);
            item.setOrigin(Align.center);
            item.show();
            topLayer.addActor(item);
        }
    }

    public void startGame() {
        showInterstitialIfDue();

        // When the wallet cannot cover the current bet × multiplier, the bet is lowered to one the
        // wallet can cover before returning to mode selection.
        if (GameData.getInstance().userData.wallet < BotManager.betAmount * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START) {
            updateBetAmount();
            screenProxy.goSelectModeScreen();
        } else {
            // Cleared here, whereas OptionsScreen's start button sets it true before going to
            // play.
            BotManager.needsRebuild = false;
            screenProxy.goPlaying();
        }
    }

    // Falls back to the first bet value when none of them is affordable
    public void updateBetAmount() {
        boolean changed = false;
        // Scans from the last value toward the first and keeps the first match. For example, with
        // values 100, 500, 1000, multiplier 10 and a wallet of 6000, 1000 needs 10000 and fails,
        // and 500 needs 5000 and passes, so the bet becomes 500.
        for (int i = Constants.rewardValues.size() - 1; i >= 0; i--) {
            if (GameData.getInstance().userData.wallet >= Constants.rewardValues.get(i) * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START) {
                BotManager.betAmount = Constants.rewardValues.get(i);
                changed = true;
                break;
            }
        }
        if (!changed) {
            BotManager.betAmount = Constants.rewardValues.get(0);
        }
    }

    public void onGameEnd() {
        // In phase 0 the screen goes home directly. In any other phase the quit dialog asks for
        // bet × seat 0's entry count, e.g. 200 × 3 = 600.
        if (game.phase == 0) {
            quitToHome();
        } else {
            quitDialog.setCost(BotManager.betAmount * game.seats[0].hand.size());
            quitDialog.show();
        }
    }


    public void quitToHome() {
        // Clears the pause flag set by the in-game menus before leaving the screen.
        BotManager.ready = false;
        showInterstitialIfDue();
        screenProxy.goHomeScreen();
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("quit_game_menu_at_" + BotManager.totalGames);
    }

    public void quitToSelectMode() {
        BotManager.ready = false;
        showInterstitialIfDue();
        screenProxy.goSelectModeScreen();

        PlatformProxy.getInstance().analyticsController.trackCustomEvent("quit_to_select_mode_at_" + BotManager.totalGames);
    }

    public void showSettingsPopup() {
        // Setting ready stops draw from acting the table stage, so the table freezes while this
        // popup is open. The overlay keeps acting.
        BotManager.ready = true;
        settingsPopup.show();
    }

    public void openGameInfoDialog() {
        BotManager.ready = true;
        gameInfoDialog.show();
    }

    public void showWinDialog() {
        // Equality means the rate popup appears only when the win count is exactly 2.
        if (GameData.getInstance().userData.gameWon == 2) {
            RatePopup ratePopup = new RatePopup(this);
            stage.addActor(ratePopup);
            ratePopup.show();
        }
    }

    public void updateHud(int remainTime) {
        hud.updateTimer(remainTime);
    }

    public void showInterstitialIfDue() {
        // A remote-config interval in milliseconds, compared against currentTimeMillis; the
        // default 300000 is five minutes.
        int delayInterstitial = PlatformProxy.getInstance().analyticsController.
                getConfigIntValue("value_interstitial", 300000);

        // On the first game an ad is shown unconditionally and the timer starts.
        if (BotManager.totalGames == 1) {
            BotManager.startTime = System.currentTimeMillis();
            PlatformProxy.getInstance().adsController.showInterstitialAds();
        } else {
            // Later calls show an ad only after the interval has passed, and each shown ad
            // restarts the timer.
            if (System.currentTimeMillis() - BotManager.startTime >= delayInterstitial) {
                BotManager.startTime = System.currentTimeMillis();
                PlatformProxy.getInstance().adsController.showInterstitialAds();
            }
        }

    }

    @Override
    public void update() {
        game.update();
    }

    @Override
    public void draw() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The table stage stops acting while an in-game menu is open
        if (!BotManager.ready) {
            stage.act(Gdx.graphics.getDeltaTime());
        }
        stage.draw();
        // The overlay acts every frame regardless of ready, so the dialogs stay animated and
        // responsive while the table is paused.
        overlay.act(Gdx.graphics.getDeltaTime());
        overlay.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        // overlay is a Stage created by this class, so it is disposed here after the base screen's
        // cleanup.
        overlay.dispose();
    }
}
