/*
 * Builds an in-game menu screen on two stages sharing one viewport. The inherited stage holds the
 * equipped background, three layout groups and the TopBar; uiStage holds the settings panel, quit
 * dialog and game info dialog, and is acted and drawn after the inherited stage. The MatchTable is
 * kept in a static field and ticked on every update. Quitting clears BotManager.ready, may show an
 * interstitial, returns to the home screen and logs an event tagged with BotManager.totalGames,
 * while opening either panel sets BotManager.ready.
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
import com.game.dialogs.GameInfoDialog;
import com.game.dialogs.MatchTable;
import com.game.dialogs.QuitDialog;
import com.game.dialogs.SettingsPanel;
import com.game.dialogs.TopBar;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.sdk.platform.PlatformProxy;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

public class GameMenuScreen extends BaseGdxScreen {
	public Group fullGroup;
	public Group middleGroup;
	public Group frontGroup;

	public static MatchTable dialog;
	public SettingsPanel settingsPanel;
	public QuitDialog quitDialog;
	public GameInfoDialog gameInfoDialog;

	public Stage uiStage;
	public IScreenProxy screenProxy;
	public TopBar scoreGrid;
	public Image backgroundImage;

	public GameMenuScreen(IScreenProxy screenProxy) {
		// uiStage reuses the inherited viewport, so both stages map screen touches to the same
		// world coordinates.
		uiStage = new Stage(viewport);
		// Processors are tried in the order added, so uiStage's dialogs get each event first and
		// the inherited stage sees it only if uiStage does not handle it.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(uiStage);
		inputMultiplexer.addProcessor(stage);

		// This replaces the global input processor, so input goes to whichever screen set it last.
		Gdx.input.setInputProcessor(inputMultiplexer);

		this.screenProxy = screenProxy;
		// screenProxy is assigned first because the build methods pass this screen into the
		// dialogs they create.
		buildAll();
	}

	/**
	 * Order matters: the background is added before the groups so it draws behind them, and
	 * buildGroups must run before buildScoreGrid, which adds to frontGroup.
	 */
	public void buildAll() {
		buildBackground();
		buildGroups();
		buildScoreGrid();
		buildSettingsPanel();
		buildQuitDialog();
		buildGameInfoDialog();
		buildSharedDialog();
	}

	public void buildBackground() {
		backgroundImage = GUI.createImage(
				BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
		// Ten units larger than the screen and centred, so five units overhang each edge.
		backgroundImage.setSize(Constants.screenWidth + 10, Constants.screenHeight + 10);
		backgroundImage.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);

		stage.addActor(backgroundImage);
	}

	public void buildGroups() {
		frontGroup = new Group();

		middleGroup = new Group();

		fullGroup = new Group();

		// childrenOnly lets touches reach the groups' children while the groups themselves never
		// take a hit.
		frontGroup.setTouchable(Touchable.childrenOnly);
		middleGroup.setTouchable(Touchable.childrenOnly);
		fullGroup.setTouchable(Touchable.childrenOnly);

		fullGroup.setSize(Constants.screenWidth, Constants.screenHeight);
		fullGroup.setPosition(0, 0);

		// Stage draw order follows add order, so frontGroup is drawn first and ends up beneath
		// middleGroup and fullGroup.
		stage.addActor(frontGroup);
		stage.addActor(middleGroup);
		stage.addActor(fullGroup);
	}

	public void buildScoreGrid() {
		scoreGrid = new TopBar(this);
		frontGroup.addActor(scoreGrid);
	}

	public void buildSettingsPanel() {
		settingsPanel = new SettingsPanel(this);
		uiStage.addActor(settingsPanel);
	}

	public void buildQuitDialog() {
		quitDialog = new QuitDialog(this);
		uiStage.addActor(quitDialog);
	}

	public void buildGameInfoDialog() {
		gameInfoDialog = new GameInfoDialog(this);
		uiStage.addActor(gameInfoDialog);
	}

	public void buildSharedDialog() {
		// The MatchTable is not added to either stage here; each new GameMenuScreen replaces the
		// static reference.
		dialog = new MatchTable(this);
	}

	public void buildExtra() {

	}

	public void onQuitClicked() {
		BotManager.ready = false;
		showInterstitialIfDue();

		// go back
		screenProxy.goHomeScreen();
		PlatformProxy.getInstance().analyticsController
				.trackCustomEvent("quit_game_menu_at_" + BotManager.totalGames);
	}

	public void openSettingsPanel() {
		BotManager.ready = true;
		
		settingsPanel.show();
	}

	public void openGameInfoDialog() {
		BotManager.ready = true;
		gameInfoDialog.show();
	}

	public void updateScoreGrid(int point) {
		scoreGrid.updateTimer(point);
	}

	/**
	 * The delay comes from remote config in milliseconds, defaulting to 300000. On the first game
	 * the ad always shows and the timer starts; later, with startTime 0, a call at 299999 ms shows
	 * nothing and one at 300000 ms shows the ad and restarts the timer.
	 */
	public void showInterstitialIfDue() {
		int interstitialDelay = PlatformProxy.getInstance().analyticsController
				.getConfigIntValue("value_interstitial", 300000);

		if (BotManager.totalGames == 1) {
			BotManager.startTime = System.currentTimeMillis();
			PlatformProxy.getInstance().adsController.showInterstitialAds();
		} else {
			// check configTime
			if (System.currentTimeMillis() - BotManager.startTime >= interstitialDelay) {
				BotManager.startTime = System.currentTimeMillis();
				PlatformProxy.getInstance().adsController.showInterstitialAds();
			}
		}
	}

	@Override
	public void update() {
		// dialog is set in the constructor through buildSharedDialog, so it is in place before the
		// first update.
		dialog.tick();
	}

	@Override
	public void draw() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// While BotManager.ready is true (set by openSettingsPanel and openGameInfoDialog), stage skips
		// the call that passes Gdx.graphics.getDeltaTime(). uiStage always gets both calls.
		if (!BotManager.ready) {
			stage.act(Gdx.graphics.getDeltaTime());
		}
		// The inherited stage is drawn every frame even while its act call is skipped.
		stage.draw();

		uiStage.act(Gdx.graphics.getDeltaTime());
		uiStage.draw();
	}

	@Override
	public void dispose() {
		super.dispose();
		// uiStage is created by this class, so this class disposes it after the inherited cleanup.
		uiStage.dispose();
	}
}
