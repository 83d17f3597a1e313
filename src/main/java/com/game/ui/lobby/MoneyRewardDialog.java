/*
 * Builds a modal reward dialog: a dimmed full-screen backdrop plus a content panel with a title, a
 * message, the reward amount and two buttons. The free button adds the reward to the wallet. The
 * video button adds the reward times the multiplier only through the ad callback. Both paths fly
 * coins on the screen and then hide the dialog. It starts invisible; show slides the panel down
 * from 300 units above center, and hide slides it back up and removes the dialog from its parent.
 */
package com.game.ui.lobby;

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
import com.game.screens.BoardsScreen;
import com.game.data.GameData;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class MoneyRewardDialog extends Group {
    public BoardsScreen screen;
    public ActorBackgroundOpacity backgroundDim;
    public Group contentGroup;
    public Image coinImage;
    public Label messageLabel;
    public Label rewardLabel;

    public Group collectButton;
    public Group adButton;

    public double rewardAmount;
    public int multiplier;

    public MoneyRewardDialog(BoardsScreen screen) {
        this.screen = screen;
        // Read once here, so a config change after construction does not change this dialog's
        // amounts or labels.
        this.rewardAmount = GameData.getInstance().remoteConfigData.NOT_ENOUGH_MONEY_REWARD;
        this.multiplier = GameData.getInstance().remoteConfigData.NOT_ENOUGH_MONEY_REWARD_MULTIPLIER;
        build();
    }

    public void build() {
        backgroundDim = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0,
                0.8f));
        backgroundDim.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, 1);
        addActor(backgroundDim);

        contentGroup = new Group();
        // Starts 300 units above center; show moves it down to center, and hide moves it back
        // here.
        contentGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, 1);
        addActor(contentGroup);

        coinImage = GUI.createImage(Assets.dialogShortTexture);
        coinImage.setPosition(0, 0, 1);
        contentGroup.addActor(coinImage);

        // Labels and buttons must exist before bindButtons attaches handlers to them.
        createLabelsAndButtons();
        bindButtons();

        // Stays hidden until show is called.
        setVisible(false);
    }

    public void createLabelsAndButtons() {
        Label titleLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("gameTitle"),
                Constants.redColor, 0.7f);
        // Positions are relative to the panel image's center: the title sits 60 units below its
        // top edge, and the buttons sit 60 units above its bottom edge, 140 units to each side.
        titleLabel.setPosition(0, coinImage.getHeight() / 2f - 60, 1);
        contentGroup.addActor(titleLabel);

        messageLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("notEnoughMoney"), Color.WHITE, 0.5f);
        messageLabel.setPosition(0, 100, 1);
        messageLabel.setAlignment(1);
        contentGroup.addActor(messageLabel);

        rewardLabel = GUI.createLabel(Assets.fontOutline, String.format("+%s",
                Util.convertMoneyToString(rewardAmount)), Constants.redColor, 0.8f);
        rewardLabel.setPosition(0, -50, 1);
        contentGroup.addActor(rewardLabel);

        collectButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"), Util.locale.get("free"),
                Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        collectButton.setPosition(-140, -coinImage.getHeight() / 2f + 60, 1);
        contentGroup.addActor(collectButton);

        adButton = GUI.createButton(Assets.commonAtlas.findRegion("btnBlue"), String.format("%s x%s",
                        Util.locale.get("viewVideo"), multiplier),
                Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.35f);
        adButton.setPosition(140, -coinImage.getHeight() / 2f + 60, 1);
        contentGroup.addActor(adButton);
    }

    public void bindButtons() {
        UiHelper.addClickAction(collectButton, new RunnableAction() {
            @Override
            public void run() {
                // The wallet is credited before the coin animation and before hide starts.
                GameData.getInstance().userData.changeWallet(rewardAmount);

                screen.flyCoins(rewardAmount);
                MoneyRewardDialog.this.hide();
            }
        });

        UiHelper.addClickAction(adButton, new RunnableAction() {
            @Override
            public void run() {
                try {
                    // The first callback credits the multiplied reward and closes the dialog; the
                    // second only shows a failure text and leaves the dialog open.
                    PlatformProxy.getInstance().adsController.showRewardedAds(new Runnable() {
                        @Override
                        public void run() {
                            // The multiplier is cast to double before multiplying; for example, a
                            // reward of 500 with a multiplier of 3 credits 1500.
                            GameData.getInstance().userData.changeWallet(rewardAmount * (double) multiplier);

                            screen.flyCoins(rewardAmount * (double) multiplier);
                            MoneyRewardDialog.this.hide();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            screen.showFloatingText(Util.locale.get("adFailMessage"));
                        }
                    });
                } catch (Exception ex) {
                    // Reached when starting the ad throws; nothing is credited and the dialog
                    // stays open.
                    screen.showFloatingText(Util.locale.get("adCanNotLoadMessage"));
                }
            }
        });
    }

    public void show() {
        setVisible(true);
        // Both fades take 0.3 s, the same time as the slide to center.
        backgroundDim.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        contentGroup.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        contentGroup.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, 1,
                0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        backgroundDim.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        contentGroup.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));

        // Removal is sequenced after the 0.3 s slide, so the panel finishes moving before the
        // dialog leaves its parent.
        contentGroup.addAction(Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, 1,
                0.3f, Interpolation.fastSlow), new RunnableAction() {
            @Override
            public void run() {
                // Detaches the whole dialog, backdrop included; showing it again needs it added
                // back to a parent.
                MoneyRewardDialog.this.remove();
            }
        }));
    }
}
