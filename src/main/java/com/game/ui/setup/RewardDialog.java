/*
 * Builds a modal offer shown when the player is short of money: a dark backdrop, a panel with the
 * reward amount, a free button that credits the reward, and an ad button that credits reward ×
 * multiplier after a rewarded ad. Both values come from remote config once, at construction, so
 * the labels and payouts stay fixed for this instance. The dialog is built hidden. show fades it
 * in and slides the panel down to the centre. hide reverses that and then detaches the dialog from
 * its parent, so showing it again requires adding it back.
 */
package com.game.ui.setup;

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
import com.game.data.GameData;
import com.game.screens.OptionsScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class RewardDialog extends Group {

    public ActorBackgroundOpacity background;
    public Image icon;
    public Label notEnoughLabel, rewardLabel;
    public Group content, freeButton, adButton;
    public double reward;
    public int multiplier;
    public OptionsScreen callback;

    public RewardDialog(OptionsScreen callback) {
        this.callback = callback;
        reward = GameData.getInstance().remoteConfigData.NOT_ENOUGH_MONEY_REWARD;
        multiplier = GameData.getInstance().remoteConfigData.NOT_ENOUGH_MONEY_REWARD_MULTIPLIER;
        buildLayout();
    }

    public void buildLayout() {
        background = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.80f));
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, 1);
        addActor(background);

        content = new Group();
        // The panel starts 300 above the centre, the same offset hide moves it back to, so show
        // produces a downward slide.
        content.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300f, 1);
        addActor(content);

        icon = GUI.createImage(Assets.dialogShortTexture);
        icon.setPosition(0, 0, 1);
        content.addActor(icon);

        buildLabels();
        bindButtons();

        setVisible(false);
    }

    public void buildLabels() {
        Label gameTitle = GUI.createLabel(Assets.fontOutline, Util.locale.get("gameTitle"), Constants.redColor, .7f);
        gameTitle.setPosition(0, icon.getHeight() / 2 - 60, 1);
        content.addActor(gameTitle);

        notEnoughLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("notEnoughMoney"), Color.WHITE, .5f);
        notEnoughLabel.setPosition(0, 100, 1);
        notEnoughLabel.setAlignment(1);
        content.addActor(notEnoughLabel);

        // The amount is formatted once here; later changes to reward would not update the label.
        rewardLabel = GUI.createLabel(Assets.fontOutline, String.format("+%s", Util.convertMoneyToString(reward)), Constants.redColor, .8f);
        rewardLabel.setPosition(0, -50, 1);
        content.addActor(rewardLabel);

        freeButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"),
                Util.locale.get("free"),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                Assets.fontOutline,
                .45f);
        freeButton.setPosition(-140, -icon.getHeight() / 2 + 60, 1);
        content.addActor(freeButton);

        // The label shows the multiplier, e.g. a multiplier of 3 reads "<viewVideo> x3".
        adButton = GUI.createButton(Assets.commonAtlas.findRegion("btnBlue"),
                String.format("%s x%s", Util.locale.get("viewVideo"), multiplier),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                Assets.fontOutline,
                .35f);
        adButton.setPosition(140, -icon.getHeight() / 2 + 60, 1);
        content.addActor(adButton);
    }

    public void bindButtons() {
        UiHelper.addClickAction(freeButton, new RunnableAction() {
            @Override
            public void run() {
                // The wallet is credited before the coin animation starts and the dialog closes.
                GameData.getInstance().userData.changeWallet(reward);
                callback.flyCoins(reward);
                hide();
            }
        });

        UiHelper.addClickAction(adButton, new RunnableAction() {
            @Override
            public void run() {
                try {
                    // On success the wallet gets reward × multiplier, e.g. 1000 × 3 = 3000, and
                    // the dialog closes. On failure only a message appears and the dialog stays
                    // open so the player can still take the free reward.
                    PlatformProxy.getInstance().adsController.showRewardedAds(new Runnable() {
                        @Override
                        public void run() {
                            GameData.getInstance().userData.changeWallet(reward * multiplier);
                            callback.flyCoins(reward * multiplier);
                            hide();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            callback.showFloatingText(Util.locale.get("adFailMessage"));
                        }
                    });
                }
                catch (Exception e) {
                    callback.showFloatingText(Util.locale.get("adCanNotLoadMessage"));
                }
            }
        });
    }

    public void show() {
        setVisible(true);

        // The backdrop fade, panel fade and slide all run in parallel over 0.3 s. After a hide
        // they start from alpha 0.
        background.addAction(Actions.alpha(1f, .3f, Interpolation.sine));
        content.addAction(Actions.alpha(1f, .3f, Interpolation.sine));
        content.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, 1,
                .3f, Interpolation.fastSlow));
    }

    public void hide() {
        background.addAction(Actions.alpha(0f, .3f, Interpolation.sine));
        content.addAction(Actions.alpha(0f, .3f, Interpolation.sine));
        // Removal is chained after the slide, so the dialog leaves its parent only once the 0.3 s
        // exit animation ends.
        content.addAction(Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300f, 1,
                .3f, Interpolation.fastSlow), new RunnableAction() {
            @Override
            public void run() {
                RewardDialog.this.remove();
            }
        }));
    }
}
