/*
 * Builds the main menu screen and keeps the most recently constructed instance in a static field
 * for getInstance. Three groups are added to the stage in order (background, content, effect), and
 * contentGroup and effectGroup are placed with their origin at the screen centre, so every button
 * and panel inside them is positioned relative to the centre. The constructor runs init, which
 * builds the groups, then the background, button rows, dialogs and lucky spinner, then calls the
 * initExtra and initLate hooks. Button clicks log an analytics event and then switch screens
 * through screenProxy or UnoGame, or open a panel. Reward handling updates the free-coin button
 * and plays a coin effect that ends by refreshing the wallet.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.UnoGame;
import com.game.menu.MoreGamePanel;
import com.game.menu.OnlineRewardPanel;
import com.game.menu.PlayFriendsButton;
import com.game.menu.PlayOfflineButton;
import com.game.menu.SettingsDialog;
import com.game.bots.ui.MoneyWinEffect;
import com.game.bots.ui.UserInfoBox;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.ActorParticleEffect;
import core.classes.GUI;
import core.classes.Tweens;
import core.classes.Util;
import core.sdk.luckyspinner.GroupLuckySpinner;
import core.sdk.luckyspinner.events.IEventGroupLuckySpinner;
import core.sdk.platform.PlatformProxy;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

public class HomeScreen extends BaseGdxScreen implements IEventGroupLuckySpinner {
	/**
	 * Set in the constructor; getInstance returns null until a HomeScreen has been built.
	 */
	static HomeScreen instance;

	Group backgroundGroup;
	Group contentGroup;
	Group centerGroup;
	Group bottomGroup;
	Group topGroup;
	Group effectGroup;

	SettingsDialog settingsDialog;
	MoreGamePanel moreGameDialog;

	Image backgroundImage;
	Image logoImage;

	Image settingsButton;
	Image ratingButton;
	Image moreGameButton;
	Image shopButton;
	Image achieveButton;
	Image topPlayerButton;
	Image dailyRewardButton;
	Image freeCoinButton;
	Image spinButton;

	PlayOfflineButton playOfflineButton;
	PlayFriendsButton playFriendsButton;

	GroupLuckySpinner spinner;

	UserInfoBox playerButton;

	IScreenProxy screenProxy;

	public static HomeScreen getInstance() {
		return instance;
	}

	public HomeScreen(IScreenProxy screenProxy) {
		this.screenProxy = screenProxy;
		instance = this;

		init();
	}

	/**
	 * initGroups must run first because initBackground and everything it calls add actors into
	 * those groups.
	 */
	public void init() {
		initGroups();
		initBackground();
		initExtra();

		initLate();
	}

	public void initGroups() {
		backgroundGroup = new Group();
		contentGroup = new Group();
		effectGroup = new Group();

		stage.addActor(backgroundGroup);
		stage.addActor(contentGroup);
		stage.addActor(effectGroup);

		// The groups have zero size, so centring them puts their local origin exactly at the
		// screen centre.
		contentGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
		effectGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
	}

	public void initBackground() {

		backgroundImage = GUI.createImage(
				BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
		backgroundImage.setSize(Constants.screenWidth + 10, Constants.screenHeight + 10);
		backgroundImage.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);

		backgroundGroup.addActor(backgroundImage);

		// Added after the image, so the particles draw above the background.
		ActorParticleEffect particleEffect = new ActorParticleEffect(Assets.flickerParticle, true);
		particleEffect.setPosition(Constants.centerPosition.x, Constants.centerPosition.y);
		backgroundGroup.addActor(particleEffect);

		// The dialogs are added straight to the stage after the three groups, so they draw above
		// all of them; the spinner is added to contentGroup last and draws above the buttons in
		// it.
		initCenterPanel();
		initTopButtons();
		initBottomButtons();
		initSettingsDialog();
		initMoreGameDialog();
		initSpinner();
	}

	public void initSpinner() {
		spinner = new GroupLuckySpinner(this);
		contentGroup.addActor(spinner);
	}

	public void initCenterPanel() {
		/*
		 * define container
		 */
		centerGroup = new Group();
		// Zero-size group at contentGroup's origin, which is the screen centre.
		centerGroup.setPosition(0, 0, Align.center);
		contentGroup.addActor(centerGroup);

		/*
		 * logo
		 */
		Assets.logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		logoImage = GUI.createImage(Assets.logoTexture);

		// Logo width is half the screen, and the 1.1 scale draws it at 0.55 of the screen width;
		// it sits 200 units above centre.
		Util.setActualSizeByWidth(logoImage, Constants.screenWidth / 2f);
		logoImage.setScale(1.1f);

		logoImage.setPosition(0, 200, Align.center);

		centerGroup.addActor(logoImage);

		/*
		 * buttons
		 */
		playOfflineButton = new PlayOfflineButton();
		// The two play buttons share the logo's x and sit 100 and 270 units below centre.
		playOfflineButton.setPosition(0, -100, Align.center);

		centerGroup.addActor(playOfflineButton);

		playFriendsButton = new PlayFriendsButton(this);
		playFriendsButton.setPosition(0, -270, Align.center);

		centerGroup.addActor(playFriendsButton);
	}

	public void initBottomButtons() {
		bottomGroup = new Group();
		// Places the row so that a UserInfoBox centred on it has its outer edge 20 units in from
		// the screen edge at positive y.
		bottomGroup.setPosition(0, Constants.screenHeight / 2f - 20 - UserInfoBox.SIZE.y / 2f, Align.center);
		contentGroup.addActor(bottomGroup);

		playerButton = new UserInfoBox();
		// Puts the box's centre 20 units plus half of UserInfoBox.SIZE.x in from the left edge of
		// the screen.
		playerButton.setPosition(-Constants.centerPosition.x + 20 + UserInfoBox.SIZE.x / 2f, 0, Align.center);
		bottomGroup.addActor(playerButton);

		shopButton = GUI.createImage(Assets.commonAtlas.findRegion("shop"));
		Util.setActualSizeByWidth(shopButton, Constants.smallButtonSize.x);
		// Bottom-row icons sit at 0.5, 2.5 and 4.5 twelfths of the screen width right of centre;
		// on a 720-wide screen that is x = 30, 150 and 270.
		shopButton.setPosition(Constants.screenWidth * 0.5f / 12, 0, Align.center);
		bottomGroup.addActor(shopButton);

		achieveButton = GUI.createImage(Assets.commonAtlas.findRegion("achieve"));
		Util.setActualSizeByWidth(achieveButton, Constants.smallButtonSize.x);
		achieveButton.setPosition(Constants.screenWidth * 2.5f / 12, 0, Align.center);
		bottomGroup.addActor(achieveButton);

		topPlayerButton = GUI.createImage(Assets.commonAtlas.findRegion("topPlayer"));
		Util.setActualSizeByWidth(topPlayerButton, Constants.smallButtonSize.x);
		topPlayerButton.setPosition(Constants.screenWidth * 4.5f / 12, 0, Align.center);
		bottomGroup.addActor(topPlayerButton);

		// Each click action logs its event before navigating, so the event is sent even though the
		// screen changes next.
		UiHelper.addClickAction(playerButton, new RunnableAction() {
			@Override
			public void run() {
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_click_player");
				screenProxy.goUserInfo();
			}
		});

		UiHelper.addClickAction(shopButton, new RunnableAction() {
			@Override
			public void run() {
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_shop");
				UnoGame.getInstance().goIntermediateScreen();
			}
		});

		UiHelper.addClickAction(achieveButton, new RunnableAction() {
			@Override
			public void run() {
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_achievement");
				UnoGame.getInstance().goAchievementsScreen();
			}
		});

		UiHelper.addClickAction(topPlayerButton, new RunnableAction() {
			@Override
			public void run() {
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_top_100");
				screenProxy.goLeaderboard();
			}
		});
	}

	public void initTopButtons() {
		topGroup = new Group();
		// Puts the row 75 units in from the screen edge at negative y, opposite the player row.
		topGroup.setPosition(0, -Constants.screenHeight / 2f + 75, Align.center);
		contentGroup.addActor(topGroup);

		settingsButton = GUI.createImage(Assets.commonAtlas.findRegion("btnSetting"), Constants.smallButtonSize.x,
				Constants.smallButtonSize.y);
		// The first three icons sit at -4.7, -3.2 and -1.7 twelfths of the width; on a 720-wide
		// screen that is x = -282, -192 and -102.
		settingsButton.setPosition(-Constants.screenWidth * 4.7f / 12, 0, Align.center);
		topGroup.addActor(settingsButton);

		ratingButton = GUI.createImage(Assets.commonAtlas.findRegion("btnRating"), Constants.smallButtonSize.x,
				Constants.smallButtonSize.y);
		ratingButton.setPosition(-Constants.screenWidth * 3.2f / 12, 0, Align.center);
		topGroup.addActor(ratingButton);

		moreGameButton = GUI.createImage(Assets.commonAtlas.findRegion("btnMoreGame"), Constants.smallButtonSize.x,
				Constants.smallButtonSize.y);
		moreGameButton.setPosition(-Constants.screenWidth * 1.7f / 12, 0, Align.center);
		topGroup.addActor(moreGameButton);

		dailyRewardButton = GUI.createImage(Assets.commonAtlas.findRegion("dailyReward"));
		Util.setActualSizeByWidth(dailyRewardButton, Constants.smallButtonSize.x);
		// Raised by a quarter of its own height after sizing, so it lines up with the free-coin
		// and spin icons, which use the same offset.
		dailyRewardButton.setPosition(Constants.screenWidth * 0.5f / 12, dailyRewardButton.getHeight() / 4, Align.center);
		topGroup.addActor(dailyRewardButton);

		// The shake animation runs only while today's daily reward has not been claimed.
		if (!GameData.getInstance().dailyRewardData.isClaimRewardToday) {
			Tweens.shakeAndJump(dailyRewardButton);
		}

		freeCoinButton = GUI.createImage(Assets.commonAtlas.findRegion("freeCoin"));
		Util.setActualSizeByWidth(freeCoinButton, Constants.smallButtonSize.x);
		freeCoinButton.setPosition(Constants.screenWidth * 2.5f / 12, freeCoinButton.getHeight() / 4, Align.center);
		topGroup.addActor(freeCoinButton);

		// Only a counter strictly above the maximum greys out and disables the button; a counter
		// equal to the maximum leaves it active.
		if (GameData.getInstance().onlineRewardData.getRewardCounter.intValue() > GameData
				.getInstance().remoteConfigData.ONLINE_REWARD_MAX_COUNTER) {
			freeCoinButton.setColor(new Color(0x777777FF));
			freeCoinButton.setTouchable(Touchable.disabled);
		} else {
			// Otherwise the button shakes once the time since the last reward reaches the
			// countdown, both in milliseconds.
			if (System.currentTimeMillis()
					- GameData.getInstance().onlineRewardData.lastTimeToGetReward >= GameData
							.getInstance().remoteConfigData.ONLINE_REWARD_COUNTDOWN) {
				Tweens.shakeAndJump(freeCoinButton);
			}

		}

		spinButton = GUI.createImage(Assets.commonAtlas.findRegion("spin"));
		Util.setActualSizeByWidth(spinButton, Constants.smallButtonSize.x);
		spinButton.setPosition(Constants.screenWidth * 4.5f / 12, spinButton.getHeight() / 4, Align.center);
		topGroup.addActor(spinButton);

		// event to click
		UiHelper.addClickAction(settingsButton, new RunnableAction() {
			@Override
			public void run() {
				settingsDialog.show();
			}
		});

		UiHelper.addClickAction(ratingButton, new RunnableAction() {
			@Override
			public void run() {
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_rating_menu");
				openStoreRating();
			}
		});

		UiHelper.addClickAction(moreGameButton, new RunnableAction() {
			@Override
			public void run() {
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_more_game");
				moreGameDialog.show();
			}
		});

		UiHelper.addClickAction(dailyRewardButton, new RunnableAction() {
			@Override
			public void run() {
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_daily_gift");
				screenProxy.goDailyGiftScreen();
			}
		});

		UiHelper.addClickAction(freeCoinButton, new RunnableAction() {
			@Override
			public void run() {
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_watch_video");

				showVideoRewardDialog();
			}
		});

		UiHelper.addClickAction(spinButton, new RunnableAction() {
			@Override
			public void run() {
				PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_spin");
				spinner.show();
			}
		});

	}

	public void showVideoRewardDialog() {
		// A new panel is built and added on every click instead of reusing one.
		OnlineRewardPanel onlineRewardPanel = new OnlineRewardPanel(this);
		stage.addActor(onlineRewardPanel);
		onlineRewardPanel.show();
	}

	public void initSettingsDialog() {
		settingsDialog = new SettingsDialog(this);
		stage.addActor(settingsDialog);
	}

	public void initMoreGameDialog() {
		moreGameDialog = new MoreGamePanel(this);
		stage.addActor(moreGameDialog);
	}

	public void openStoreRating() {
		// Any exception from opening the store page is caught and only printed, so the menu keeps
		// running.
		try {
			Gdx.net.openURI("https://play.google.com/store/apps/details?id=game.uno");
		} catch (Exception e) {
			System.out.println("Can not open store");
		}
	}

	/**
	 * Empty here; init calls it after initBackground and before initLate, so a subclass override
	 * runs at that point.
	 */
	public void initExtra() {

	}

	public void initLate() {

	}

	/**
	 * Claims the reward through onlineRewardData first, then checks the updated counter against
	 * the maximum.
	 */
	public void refreshFreeCoinButton() {
		GameData.getInstance().onlineRewardData.getReward();

		if (GameData.getInstance().onlineRewardData.getRewardCounter.intValue() > GameData
				.getInstance().remoteConfigData.ONLINE_REWARD_MAX_COUNTER) {
			freeCoinButton.setColor(new Color(0x777777FF));
			// Removing the listeners drops the click action added in initTopButtons, so the greyed
			// button no longer opens the reward panel.
			freeCoinButton.clearListeners();

		}

		// reset to initial state
		freeCoinButton.clearActions();
		freeCoinButton.setRotation(0);
		freeCoinButton.setPosition(Constants.screenWidth * 2.5f / 12, freeCoinButton.getHeight() / 4, Align.center);
	}

	public void playRewardAnimation(double amount) {
		// The player box's stage coordinates are passed to MoneyWinEffect, with a callback that
		// runs onRewardAnimationEnd.
		Vector2 coinPosition = Util.getActorPositionOnStage(playerButton);
		MoneyWinEffect moneyWinEffect = new MoneyWinEffect(amount, coinPosition, new RunnableAction() {
			@Override
			public void run() {
				onRewardAnimationEnd();
			}
		});
		stage.addActor(moneyWinEffect);
	}

	public void onRewardAnimationEnd() {
		UiHelper.playSound(Assets.coinStopChangeSound);
		// The wallet display is refreshed only when the effect finishes, not when the reward is
		// granted.
		playerButton.refreshWallet();
	}

	public void goTutorial() {
		screenProxy.goTutorialScreen();
	}

	/**
	 * The label starts hidden at the centre. One branch sets alpha to 0, shows it and fades in
	 * over 0.2 s; the other moves it up 20 units over 0.5 s, waits 1.5 s, fades out over 0.2 s and
	 * then removes it, 2.2 s in all.
	 */
	public void showToast(String msg) {
		final Label label = GUI.createLabel(Assets.fontOutline, msg, Color.WHITE, 0.5f);
		label.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
		label.setVisible(false);
		stage.addActor(label);

		label.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0f), Actions.visible(true), Actions.alpha(1f, 0.2f)),
				Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 20,
						Align.center, 0.5f, Interpolation.sine), Actions.delay(1.5f), Actions.alpha(0f, 0.2f),
						new RunnableAction() {
							@Override
							public void run() {
								// actor is the label this action runs on, so the toast removes
								// itself from the stage.
								actor.remove();
							}
						})));
	}
}
