/*
 * Shows a grid of daily reward tiles and pays out the reward for the current login streak day. The
 * constructor reads loginStreak, then builds the background, the coin label, the panel with title,
 * streak text and close button, and finally one tile per claimedReward entry. Clicking today's
 * unclaimed tile records the claim, calls changeWallet with that day's amount and plays a coin
 * effect. When the effect finishes, the wallet label refreshes and the screen goes home. While
 * today's reward is unclaimed, the close button is hidden.
 */
package com.game.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.dailyreward.DailyRewardItem;
import com.game.bots.ui.IconLabelButton;
import com.game.bots.ui.MoneyWinEffect;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

import java.util.ArrayList;
import java.util.Arrays;

public class DailyRewardScreen extends BaseGdxScreen {
    Group rootGroup;
    Group centerGroup;
    Group rewardPanel;
    Group dayGrid;
    Image background;
    Image panelImage;
    Image closeButton;
    Label titleLabel;
    Group streakLabel;
    IconLabelButton coinLabel;
    /**
     * Holds coin amounts per day from the remote config, indexed 0 to 6. claimedReward must not be
     * longer than this list, or get(i) in createDayTiles throws.
     */
    ArrayList<Integer> rewardAmounts = new ArrayList<>(Arrays.asList(new Integer[]{Integer.valueOf(GameData.getInstance().remoteConfigData.DAILY_REWARD_DAY_1), Integer.valueOf(GameData.getInstance().remoteConfigData.DAILY_REWARD_DAY_2), Integer.valueOf(GameData.getInstance().remoteConfigData.DAILY_REWARD_DAY_3), Integer.valueOf(GameData.getInstance().remoteConfigData.DAILY_REWARD_DAY_4), Integer.valueOf(GameData.getInstance().remoteConfigData.DAILY_REWARD_DAY_5), Integer.valueOf(GameData.getInstance().remoteConfigData.DAILY_REWARD_DAY_6), Integer.valueOf(GameData.getInstance().remoteConfigData.DAILY_REWARD_DAY_7)}));
    ArrayList<String> dayTexts = new ArrayList<>(Arrays.asList(new String[]{"gold1", "gold2", "gold3", "gold4", "gold5", "gold6", "gold7"}));
    IScreenProxy screenProxy;

    /**
     * A 1-based streak day that is used as index loginStreak - 1, so it must lie between 1 and
     * claimedReward.length.
     */
    int loginStreak;

    public DailyRewardScreen(IScreenProxy screenProxy) {
        this.screenProxy = screenProxy;
        this.loginStreak = GameData.getInstance().dailyRewardData.loginStreak.intValue();

        initLayout();
    }

    public void initLayout() {
        createGroups();
        createBackground();
    }

    public void createGroups() {
        this.rootGroup = new Group();
        this.centerGroup = new Group();
        // Actors draw in the order they are added, so everything in rootGroup lies beneath
        // centerGroup.
        this.stage.addActor(this.rootGroup);
        this.stage.addActor(this.centerGroup);
        // Align value 1 is center, so the group's center sits on the screen center and its
        // children are placed relative to it.
        this.centerGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, 1);
    }

    public void createBackground() {
        this.background = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        // The image is 10 units larger than the screen and centred, so it overhangs by 5 on every
        // side and leaves no edge gap.
        this.background.setSize(Constants.screenWidth + 10.0F, Constants.screenHeight + 10.0F);
        this.background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, 1);
        this.rootGroup.addActor(this.background);

        createCoinLabel();
        createPanel();
    }

    public void createCoinLabel() {
        this.coinLabel = new IconLabelButton(GUI.createImage(Assets.commonAtlas.findRegion("coin")), Util.convertMoneyToShortString(GameData.getInstance().userData.wallet));
        this.coinLabel.setPosition(0.0F, Constants.screenHeight / 2.0F - 75.0F, 1);
        this.centerGroup.addActor(this.coinLabel);
    }

    public void refreshWallet() {
        this.coinLabel.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.wallet.doubleValue()));
        UiHelper.playSound(Assets.coinStopChangeSound);
        // Pulses the label up to 1.2× and back, over 0.2 seconds in total.
        this.coinLabel.addAction(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F)));
    }

    public void createPanel() {
        this.rewardPanel = new Group();
        this.rewardPanel.setPosition(0.0F, 0.0F, 1);
        this.centerGroup.addActor(this.rewardPanel);
        this.panelImage = GUI.createImage(Assets.dialogTexture);
        this.panelImage.setPosition(0.0F, 0.0F, 1);
        this.rewardPanel.addActor(this.panelImage);
        this.closeButton = GUI.createImage(Assets.commonAtlas.findRegion("btnClose"), Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        // Places the button half its size in from the panel's top-right corner, so its right and
        // top edges meet the panel's edges.
        this.closeButton.setPosition(this.panelImage.getWidth() / 2.0F - this.closeButton.getWidth() / 2.0F, this.panelImage.getHeight() / 2.0F - this.closeButton.getHeight() / 2.0F, 1);
        this.rewardPanel.addActor(this.closeButton);
        this.titleLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("dailyGift"), Constants.redColor, 0.7F);
        this.titleLabel.setAlignment(1);
        this.titleLabel.setPosition(0.0F, this.panelImage.getHeight() / 2.0F - 60.0F, 1);
        this.rewardPanel.addActor(this.titleLabel);
        this.streakLabel = GUI.createGroupLabel(Assets.fontOutline, String.format("%s: %s", new Object[]{Util.locale.get("loginStreak"), GameData.getInstance().dailyRewardData.loginStreak}), Constants.redColor, 0.45F);
        this.streakLabel.setPosition(0.0F, -this.panelImage.getHeight() / 2.0F + 50.0F, 1);
        this.rewardPanel.addActor(this.streakLabel);
        UiHelper.addClickAction(this.closeButton, new RunnableAction() {
            @Override
            public void run() {
                DailyRewardScreen.this.screenProxy.goHomeScreen();
            }
        });
        // The tiles are added last, so they draw above the panel image and the close button.
        hideCloseIfUnclaimed();
        createDayTiles();
    }

    public void hideCloseIfUnclaimed() {
        if (!GameData.getInstance().dailyRewardData.claimedReward[this.loginStreak - 1])
            this.closeButton.setVisible(false);
    }

    public void createDayTiles() {
        this.dayGrid = new Group();
        this.dayGrid.setPosition(0.0F, 0.0F, 1);
        this.rewardPanel.addActor(this.dayGrid);
        int dayCount = GameData.getInstance().dailyRewardData.claimedReward.length;
        for (int i = 0; i < dayCount; i++) {
            // The last tile spans the panel width minus 50, and the others take width / 3.5.
            DailyRewardItem item = new DailyRewardItem(i, this.rewardAmounts.get(i), this.dayTexts.get(i), (i == dayCount - 1) ? (this.panelImage.getWidth() - 50.0F) : (this.panelImage.getWidth() / 3.5F));
            // three tiles per row; the last day spans the bottom of the panel
            float startX = (i == dayCount - 1) ? 0.0F : (-this.panelImage.getWidth() / 3.0F + 20.0F + (i % 3) * this.panelImage.getWidth() / 3.0F - (i % 3) * 20);
            // Example with a 600 by 500 panel: columns sit at x -180, 0 and 180, rows at y 95 and
            // -35, and the last tile at y -165.
            float startY = (i == dayCount - 1) ? (-this.panelImage.getHeight() / 5.0F - 65.0F) : (this.panelImage.getHeight() / 5.0F - 5.0F - (i / 3) * 30 - (i / 3) * this.panelImage.getHeight() / 5.0F);
            item.setPosition(startX, startY, 1);
            this.dayGrid.addActor(item);
            // Claimed tiles are only marked. The current streak day's unclaimed tile becomes
            // claimable, and every other unclaimed tile, earlier or later, only pulses the streak
            // label when clicked.
            if (GameData.getInstance().dailyRewardData.claimedReward[i]) {
                item.markCollected();
                continue;
            }
            if (GameData.getInstance().dailyRewardData.loginStreak.intValue() - 1 == i) {
                claimDay(item);
                continue;
            }
            bumpStreak(item);
        }
    }

    public void claimDay(final DailyRewardItem item) {
        item.playAnimation();
        UiHelper.addClickSoundListener(item, new RunnableAction() {
            @Override
            public void run() {
                // The wallet changes before the effect starts, so refreshWallet later reads the
                // new total. item.day indexes rewardAmounts.
                GameData.getInstance().dailyRewardData.claimReward();
                GameData.getInstance().userData.changeWallet(DailyRewardScreen.this.rewardAmounts.get(item.day).intValue());
                DailyRewardScreen.this.playCoinReward(DailyRewardScreen.this.rewardAmounts.get(item.day.intValue()).intValue());
                item.removeBox();
                item.markCollected();
            }
        });
    }

    public void playCoinReward(double coinReward) {
        // In stage coordinates this is the coin label's spot when centerPosition is the screen
        // center, since createCoinLabel places the label screenHeight / 2 - 75 above that center.
        Vector2 coinLabelPosition = new Vector2(Constants.screenWidth / 2.0F, Constants.screenHeight - 75.0F);
        MoneyWinEffect moneyWinEffect = new MoneyWinEffect(coinReward, coinLabelPosition, new RunnableAction() {
            @Override
            public void run() {
                DailyRewardScreen.this.refreshWallet();
                // The wallet label updates only once the effect calls back. The close button is
                // shown again just before leaving, after the Actions.delay(0.3F) step.
                DailyRewardScreen.this.centerGroup.addAction(Actions.sequence(Actions.delay(0.3F), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        DailyRewardScreen.this.closeButton.setVisible(true);
                        DailyRewardScreen.this.screenProxy.goHomeScreen();
                    }
                })));
            }
        });
        // The effect is added to the stage rather than a group, so its position is in stage
        // coordinates.
        this.stage.addActor(moneyWinEffect);
    }

    public void bumpStreak(DailyRewardItem item) {
        UiHelper.addClickSoundListener(item, new RunnableAction() {
            @Override
            public void run() {
                DailyRewardScreen.this.streakLabel.addAction(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.1F)));
            }
        });
    }
}
