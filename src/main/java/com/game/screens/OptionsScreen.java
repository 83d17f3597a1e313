/*
 * Builds the pre-game options screen. It has the equipped background, an options panel holding
 * player-count, bet and mode selectors with start and settings buttons, a wallet display, and
 * several stage-level dialogs. The constructor runs init, which fills the layers and, when
 * UnlockModeDialog reports modes to unlock, adds that dialog last so it sits above everything
 * else. The start button checks the GameData wallet against bet amounts scaled by a remote-config
 * multiplier before saving BotManager data and moving to the playing screen. The selectors and
 * dialogs receive the screen itself, and public methods such as refreshWallet, flyCoins,
 * showMessage, refreshModeGrid and showFloatingText let them update it.
 */
package com.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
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
import com.game.bots.ui.HowToPlayDialog;
import com.game.bots.ui.IconLabelButton;
import com.game.bots.ui.MoneyWinEffect;
import com.game.bots.ui.TimeSettingDialog;
import com.game.ui.setup.BetSelector;
import com.game.ui.setup.ModeGrid;
import com.game.ui.setup.PlayerCountSelector;
import com.game.ui.setup.RewardDialog;
import com.game.ui.setup.UnlockModeDialog;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

public class OptionsScreen extends BaseGdxScreen{
    Group topLayer, balanceLayer;
    public float width, height;
    Image background;
    IconLabelButton walletLabel;
    IScreenProxy screenProxy;
    Group optionsPanel, startButton, settingsButton;
    BetSelector betSelector;
    PlayerCountSelector playerCountSelector;
    ModeGrid modeGrid;
    /**
     * Replaced by a new instance on every openRewardDialog call; the field holds only the latest
     * one.
     */
    RewardDialog rewardDialog;
    /**
     * The dialog showMessage writes into; it is created once in initMessageBar and reused.
     */
    HowToPlayDialog messageBar;
    /**
     * Created once in initButtons and shown again on each settings click.
     */
    TimeSettingDialog settingsDialog;

    public OptionsScreen(IScreenProxy screenProxy) {
        this.screenProxy = screenProxy;
        init();
    }

    public void init() {
        initLayers();
        initBackground();
        // This dialog is added after all other init work, so it is the last stage child and draws
        // above the options panel and the other dialogs.
        if (UnlockModeDialog.hasModesToUnlock()) {
            UnlockModeDialog unlockModeDialog = new UnlockModeDialog(this);
            stage.addActor(unlockModeDialog);
        }
    }

    public void initLayers() {
        topLayer = new Group();
        balanceLayer = new Group();
        stage.addActor(topLayer);
        stage.addActor(balanceLayer);
        balanceLayer.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
    }

    public void initBackground() {
        background = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        background.setSize(Constants.screenWidth + 10, Constants.screenHeight + 10);
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        topLayer.addActor(background);
        // The order fixes the stacking: the panel and settings dialog come first, then the wallet
        // above the panel, then the message bar as a later stage child.
        initOptions();
        initWallet();
        initMessageBar();
    }

    public void initWallet() {
        walletLabel = new IconLabelButton(GUI.createImage(Assets.commonAtlas.findRegion("coin")), Util.convertMoneyToShortString(GameData.getInstance().userData.wallet));
        walletLabel.setPosition(0, Constants.screenHeight / 2f - 75, Align.center);
        balanceLayer.addActor(walletLabel);
    }

    public void initOptions() {
        optionsPanel = new Group();
        // The panel sits 50 units below the screen center, because balanceLayer's origin is at the
        // center.
        optionsPanel.setPosition(0, -50, Align.center);
        balanceLayer.addActor(optionsPanel);

        Image dialog = GUI.createImage(Assets.dialogPlaySelectModeTexture);
        // The dialog is not resized, so the panel takes the texture's natural size.
        dialog.setPosition(0, 0, Align.center);
        optionsPanel.addActor(dialog);
        // initButtons reads height to place the buttons, so this must be set before initButtons
        // runs.
        height = dialog.getHeight();
        width = dialog.getWidth();

        Image close = GUI.createImage(Assets.commonAtlas.findRegion("btnClose"));
        Util.setActualSizeByWidth(close, Constants.screenWidth / 8f );
        // Places the button's top-right corner on the dialog's top-right corner, as each offset is
        // half the dialog minus half the button.
        close.setPosition(dialog.getWidth() / 2 - close.getWidth() / 2, dialog.getHeight() / 2 - close.getHeight()/2, Align.center);
        optionsPanel.addActor(close);

        Label title = GUI.createLabel(Assets.fontOutline, Util.locale.get("options"), Constants.redColor, 0.7f);
        title.setAlignment(Align.center);
        title.setPosition(0, dialog.getHeight()/2 - 60, Align.center);
        optionsPanel.addActor(title);

        // The selectors are added before the buttons, and each later child draws above the earlier
        // ones. initButtons depends on height, which was already set above.
        initPlayerCountSelector();
        initBetSelector();
        initModeGrid();
        initButtons();

        UiHelper.addClickAction(close, new RunnableAction(){
                @Override
                public void run() {
                    screenProxy.goHomeScreen();
                }
        });
    }

    public void initButtons(){
        startButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"), Util.locale.get("start"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        // The dialog's bottom edge is at -height/2, and adding half a button height makes the
        // button's bottom rest on it. The start button is 140 right of center and the settings
        // button 140 left.
        startButton.setPosition(140, -height / 2 + Constants.mediumButtonSize.y / 2, Align.center);
        optionsPanel.addActor(startButton);

        UiHelper.addClickAction(startButton, new RunnableAction(){
            @Override
            public void run() {
                // Three-way check on the wallet. Below the first reward value × multiplier it
                // opens the reward dialog. Below the selected bet × multiplier it only shows a
                // message. Otherwise the game starts. For example, with bet 200 and multiplier 5
                // the threshold is 1000, so a wallet of 800 gets the message.
                if (GameData.getInstance().userData.wallet < Constants.rewardValues.get(0) * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START) {
                    openRewardDialog();
                } else if (GameData.getInstance().userData.wallet < BotManager.betAmount * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START) {
                    // The message shows the required amount, not the missing difference. In the
                    // example above that is 1000 in short form.
                    String amount = Util.convertMoneyToShortString(BotManager.betAmount * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START);
                    String message = String.format("%s: %s", Util.locale.get("minMoneyToStart"), amount);
                    showFloatingText(message);
                } else {
                    // Saving comes before the flag and the navigation, so the playing screen is
                    // reached only after BotManager's data is stored.
                    BotManager.savePlayingData();
                    BotManager.needsRebuild = true;
                    screenProxy.goPlaying();
                }

                // This runs after all three branches, so the start event is tracked even when the
                // start is refused.
                PlatformProxy.getInstance().analyticsController.
                        trackCustomEvent("start_game_" + GameData.getInstance().userData.gamePlayed);
            }
        });

        settingsButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"), Util.getTextLocale("setting"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        settingsButton.setPosition(-140, -height / 2 + Constants.mediumButtonSize.y / 2, Align.center);
        optionsPanel.addActor(settingsButton);

        // Added to the stage while initOptions runs, before the message bar and any unlock dialog,
        // so both of those draw above it.
        settingsDialog = new TimeSettingDialog();
        stage.addActor(settingsDialog);

        UiHelper.addClickAction(settingsButton, new RunnableAction() {
            @Override
            public void run() {
                settingsDialog.show();
            }
        });
    }

    public void initBetSelector() {
        betSelector = new BetSelector(this);
        optionsPanel.addActor(betSelector);
    }

    public void initPlayerCountSelector() {
        playerCountSelector = new PlayerCountSelector(this);
        optionsPanel.addActor(playerCountSelector);
    }

    public void initModeGrid() {
        modeGrid = new ModeGrid(this);
        optionsPanel.addActor(modeGrid);
    }

    public void openRewardDialog() {
        // Each call builds a fresh dialog on top of the stage and shows it right away.
        rewardDialog = new RewardDialog(this);
        stage.addActor(rewardDialog);
        rewardDialog.show();
    }

    public void initMessageBar() {
        messageBar = new HowToPlayDialog();
        stage.addActor(messageBar);
    }

    public void showMessage(String message) {
        // The text is set before show so the dialog appears with the new message.
        messageBar.showInfo(message);
        messageBar.show();
    }

    public void flyCoins(double money){
        // Same point as the wallet label's stage position: horizontally centered, 75 below the
        // top. The wallet updates only via the callback.
        Vector2 origin = new Vector2(Constants.screenWidth / 2f, Constants.screenHeight - 75);
        MoneyWinEffect moneyWinEffect = new MoneyWinEffect(money, origin, new RunnableAction() {
            @Override
            public void run() {
                refreshWallet();
            }
        });
        stage.addActor(moneyWinEffect);
    }

    public void refreshWallet(){
        // Reads the current wallet from GameData, plays a coin sound and pulses the label to 1.2×
        // and back over 0.2 s.
        walletLabel.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.wallet.doubleValue()));
        UiHelper.playSound(Assets.coinStopChangeSound);
        walletLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    public void refreshModeGrid(){
        // Delegates so that holders of this screen can refresh the grid's unlock state without
        // reaching into modeGrid.
        modeGrid.refreshUnlocks();
    }

    public void showFloatingText(final String message) {
        final Label label = GUI.createLabel(Assets.fontOutline, message, Color.WHITE, 0.5f);
        // The label starts hidden at the center so it is not drawn at full opacity before alpha is
        // set to 0.
        label.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        label.setVisible(false);
        stage.addActor(label);
        // Fades in over 0.2 s while rising 20 units over 0.5 s, then holds 1.5 s and fades out
        // over 0.2 s, about 2.2 s in all.
        label.addAction(Actions.parallel(
                Actions.sequence(
                        Actions.alpha(0),
                        Actions.visible(true),
                        Actions.alpha(1, 0.2f)
                ),
                Actions.sequence(
                        Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 20, Align.center, 0.5f, Interpolation.sine),
                        Actions.delay(1.5f),
                        Actions.alpha(0, 0.2f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // The sequence sets actor to the label, so this removes the label
                                // from the stage after the fade-out.
                                actor.remove();
                            }
                        })));
    }
}
