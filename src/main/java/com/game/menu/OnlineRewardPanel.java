/*
 * Shows the online reward dialog: either a claimable coin reward, or a live countdown to the next
 * one if the cooldown since the last claim has not elapsed. The reward amount is fixed when the
 * panel is built, from the remote base amount and the stored claim counter. refreshState picks
 * between ready and countdown content. Each of these replaces a shared rewardContent group inside
 * the card. In the countdown state, a one-second Timer swaps in the ready content once time runs
 * out. hide() disables touch, stops the timer and removes the panel from its parent after it
 * slides out.
 */
package com.game.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.screens.HomeScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class OnlineRewardPanel extends Group {
    public Group contentGroup;
    public Group rewardContent;
    public Group collectButton;
    public Group videoButton;
    public Group closeButton;
    public Image cardImage;

    public Label rewardAmountLabel;
    public Label titleLabel;
    public Label countdownLabel;
    public ActorBackgroundOpacity backdrop;
    public HomeScreen screen;
    /**
     * Created only by startCountdownTimer. It stays null if the panel opened in the ready state,
     * hence the null check in hide().
     */
    public Timer timer;

    public double rewardAmount;

    public OnlineRewardPanel(HomeScreen screen) {
        this.screen = screen;
        // Base amount times (claim counter + 1), so the reward grows with each claim; for example,
        // a base of 100 with a counter of 2 gives 300. It is not recomputed when the ready state
        // appears after a countdown.
        this.rewardAmount = GameData.getInstance().remoteConfigData.ONLINE_REWARD_BASE_MONEY * (GameData.getInstance().onlineRewardData.getRewardCounter.intValue() + 1);
        this.buildLayout();
    }

    public void buildLayout() {
        this.backdrop = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
        this.backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        this.addActor(this.backdrop);

        this.contentGroup = new Group();
        this.contentGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center);
        this.addActor(this.contentGroup);

        this.cardImage = GUI.createImage(Assets.dialogShortTexture);
        this.cardImage.setPosition(0, 0, Align.center);
        this.contentGroup.addActor(this.cardImage);

        // Builds the title and the initial state content. The panel then stays hidden until show()
        // is called.
        this.refreshState();

        this.setVisible(false);
    }

    public void refreshState() {

        //online reward title
        Label onlineRewardLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("onlineReward"), Constants.redColor, 0.7f);
        onlineRewardLabel.setPosition(0, this.cardImage.getHeight() / 2 - 60, Align.center);
        this.contentGroup.addActor(onlineRewardLabel);

        // Both sides are in milliseconds: the time since the last claim is compared with the
        // remote cooldown, and an exact match counts as ready.
        if (System.currentTimeMillis() - GameData.getInstance().onlineRewardData.lastTimeToGetReward >= GameData.getInstance().remoteConfigData.ONLINE_REWARD_COUNTDOWN) {
            this.showReadyState();
        } else {
            this.showCountdownState();
        }
    }

    /**
     * Removes any previous state content, including a finished countdown, then adds the reward
     * amount and the two claim buttons to a fresh group.
     */
    public void showReadyState() {
        if (this.rewardContent != null) {
            this.rewardContent.remove();
        }
        this.rewardContent = new Group();
        this.contentGroup.addActor(this.rewardContent);

        this.titleLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("givemoney"), Color.WHITE, 0.5f);
        this.titleLabel.setPosition(0, 100, Align.center);
        this.titleLabel.setAlignment(Align.center);
        this.rewardContent.addActor(this.titleLabel);

        this.rewardAmountLabel = GUI.createLabel(Assets.fontOutline, String.format("+%s", Util.convertMoneyToString(this.rewardAmount)), Constants.redColor, 0.8f);
        this.rewardAmountLabel.setPosition(0, -50, Align.center);
        this.rewardContent.addActor(this.rewardAmountLabel);

        //buttons
        this.collectButton = GUI.createButton(
                Assets.commonAtlas.findRegion("btnGreen"),
                Util.locale.get("free"),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                Assets.fontOutline, 0.45f);
        // The two buttons sit on one row, 140 units left and right of centre and 60 units above
        // the card's bottom edge.
        this.collectButton.setPosition(-140, -this.cardImage.getHeight() / 2 + 60, Align.center);
        this.rewardContent.addActor(this.collectButton);

        // The label appends the remote multiplier to the localized text; for example, a multiplier
        // of 2 adds x2.
        this.videoButton = GUI.createButton(
                Assets.commonAtlas.findRegion("btnBlue"),
                String.format("%s x%s", Util.locale.get("viewVideo"), GameData.getInstance().remoteConfigData.ONLINE_REWARD_MULTIPLIER),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                Assets.fontOutline, 0.35f);
        this.videoButton.setPosition(140, -this.cardImage.getHeight() / 2 + 60, Align.center);
        this.rewardContent.addActor(this.videoButton);

        /**
         * Bind input action
         */
        UiHelper.addClickAction(this.collectButton, new RunnableAction() {
            @Override
            public void run() {
                // A tap queued before the panel began to hide pays nothing more.
                if (!isTouchable()) {
                    return;
                }
                // Credits the base amount, then refreshes the home screen's coin button and plays
                // the reward animation for the same sum.
                GameData.getInstance().userData.changeWallet(rewardAmount);
                screen.refreshFreeCoinButton();
                screen.playRewardAnimation(rewardAmount);
                PlatformProxy.getInstance().analyticsController.trackCustomEvent("get_online_reward");

                // hide() disables touch as its first step, which is what makes the guard above
                // reject a second tap.
                hide();
            }
        });

        UiHelper.addClickAction(this.videoButton, new RunnableAction() {
            @Override
            public void run() {
                if (!isTouchable()) {
                    return;
                }
                try {
                    // The first callback runs when the ad grants its reward, the second when the
                    // ad fails. The wallet is credited only in the first.
                    PlatformProxy.getInstance().adsController.showRewardedAds(new Runnable() {
                        @Override
                        public void run() {
                            // Pays the base amount times the multiplier; for example, 300 with a
                            // multiplier of 2 credits 600.
                            GameData.getInstance().userData.changeWallet(rewardAmount * (double) GameData.getInstance().remoteConfigData.ONLINE_REWARD_MULTIPLIER);
                            screen.refreshFreeCoinButton();
                            screen.playRewardAnimation(rewardAmount * (double) GameData.getInstance().remoteConfigData.ONLINE_REWARD_MULTIPLIER);
                            PlatformProxy.getInstance().analyticsController.trackCustomEvent("get_online_reward");

                            hide();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            screen.showToast(Util.locale.get("adFailMessage"));
                        }
                    });
                } catch (Exception e) {
                    // If requesting the ad throws, a toast is shown instead. The panel stays open
                    // and nothing is credited.
                    screen.showToast(Util.locale.get("adCanNotLoadMessage"));
                }
            }
        });
    }

    /**
     * Replaces the state content with the remaining time and a close button, then starts the
     * per-second refresh.
     */
    public void showCountdownState() {
        if (this.rewardContent != null) {
            this.rewardContent.remove();
        }
        this.rewardContent = new Group();
        this.contentGroup.addActor(this.rewardContent);

        //label reward on
        this.titleLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("nextRewardOn"), Color.WHITE, 0.5f);
        this.titleLabel.setPosition(0, 100, Align.center);
        this.titleLabel.setAlignment(Align.center);
        this.rewardContent.addActor(this.titleLabel);

        //countdown
        long countdown = (GameData.getInstance().remoteConfigData.ONLINE_REWARD_COUNTDOWN - (System.currentTimeMillis() - GameData.getInstance().onlineRewardData.lastTimeToGetReward));
        this.countdownLabel = GUI.createLabel(Assets.fontOutline, String.format("+%s", Util.convertMillisToMinuteAndSecond(countdown)), Constants.redColor, 0.8f);
        this.countdownLabel.setPosition(0, -50, Align.center);
        this.rewardContent.addActor(this.countdownLabel);

        //button
        this.closeButton = GUI.createButton(
                Assets.commonAtlas.findRegion("btnRed"),
                Util.locale.get("close"),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                Assets.fontOutline, 0.4f);
        this.closeButton.setPosition(0, -this.cardImage.getHeight() / 2 + 60, Align.center);
        this.rewardContent.addActor(this.closeButton);

        /**
         * Bind input action
         */
        UiHelper.addClickAction(this.closeButton, new RunnableAction() {
            @Override
            public void run() {
                hide();
            }
        });

        //start countdown
        this.startCountdownTimer();
    }

    /**
     * Fires at once and then every second until stopped. Each tick recomputes the remaining time
     * from the clock rather than decrementing a counter, so the display stays correct even when
     * ticks arrive late.
     */
    public void startCountdownTimer() {
        this.timer = new Timer();
        timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                long countdown = (GameData.getInstance().remoteConfigData.ONLINE_REWARD_COUNTDOWN - (System.currentTimeMillis() - GameData.getInstance().onlineRewardData.lastTimeToGetReward));
                // Once the remaining time goes negative, the ready content replaces the countdown
                // and the timer stops, so the ready content is built only once.
                if (countdown < 0) {
                    showReadyState();
                    timer.stop();
                }

                updateCountdown(countdown);
            }
        }, 0, 1f);
    }

    public void updateCountdown(long countdown) {
        this.countdownLabel.setText(Util.convertMillisToMinuteAndSecond(countdown));
    }

    public void show() {
        this.setVisible(true);

        this.backdrop.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
        this.contentGroup.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));

        // Slides the card from 300 units above centre down to centre while both fades run in
        // parallel over 0.3 seconds.
        this.contentGroup.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        // The panel takes no more taps and its countdown stops while it slides out.
        this.setTouchable(Touchable.disabled);
        if (this.timer != null) {
            this.timer.stop();
        }
        this.backdrop.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        this.contentGroup.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));

        // The panel removes itself from its parent after the slide. Showing it again therefore
        // takes a fresh instance, which also recomputes the reward.
        this.contentGroup.addAction(Actions.sequence(
                Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
                new RunnableAction() {
                    @Override
                    public void run() {
                        remove();
                    }
                }
        ));
    }
}
