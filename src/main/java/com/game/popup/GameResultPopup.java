/*
 * Shows the end-of-round screen over a full-screen background: a victory particle effect or a
 * defeat badge, one row per seat with name, bet and an animated wallet change, a hidden wallet
 * bar, a leaderboard group and three navigation buttons. The constructor reads won from seat 0 and
 * takes players from the screen's game, then builds everything. Two seconds later a single timed
 * action slides away every row except the first, slides the wallet bar in and raises the buttons.
 * When won is true, the same action asks the screen for the win dialog.
 */
package com.game.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.screens.PlayScreen;
import com.game.bots.BotManager;
import com.game.bots.Seat;
import com.game.ui.setup.UnlockModeDialog;
import com.game.bots.ui.AvatarView;

import core.classes.ActorParticleEffect;
import core.classes.GUI;
import core.classes.GroupNumberCounter;
import core.classes.Util;
import core.sdk.leaderboard.ui.groups.GroupLeaderboardAround;

import java.util.ArrayList;
import java.util.List;

public class GameResultPopup extends Group {
    public PlayScreen callback;
    public Group content;
    public Group walletBar;
    public Group bottomButtons;
    public GroupLeaderboardAround leaderboard;
    public Image fullBackground;
    public Image panelImage;
    public List<Group> playerRows;
    public Seat[] players;
    public boolean won;

    public GameResultPopup(PlayScreen callback) {
        this.callback = callback;
        // won comes from seat 0's eliminated flag, the same flag that gives a row its crown and
        // red name.
        won = callback.game.seats[0].eliminated;
        initData();
        buildLayout();
    }

    /**
     * This must run before buildLayout, because the row builder iterates players and fills
     * playerRows.
     */
    public void initData() {
        playerRows = new ArrayList<Group>();
        players = callback.game.seats;
    }

    public void buildLayout() {
        fullBackground = GUI.createImage(Assets.backgroundTexture1,
                Constants.screenWidth, Constants.screenHeight);
        fullBackground.setPosition(Constants.centerPosition.x,
                Constants.centerPosition.y, Align.center);
        addActor(fullBackground);

        content = new Group();
        content.setPosition(Constants.centerPosition.x,
                Constants.centerPosition.y, Align.center);
        addActor(content);

        panelImage = GUI.createImage(Assets.dialogResultTexture, 600, 800);
        panelImage.setPosition(0, 0, Align.center);
        content.addActor(panelImage);

        // The leaderboard sits 500 units below the panel centre, beneath the buttons at -370.
        leaderboard = new GroupLeaderboardAround();
        leaderboard.setPosition(0, -500, Align.center);
        content.addActor(leaderboard);

        playEntranceAnimation();
        onReady();
    }

    /**
     * The badge, wallet bar, rows and buttons are built right away, before the reveal is
     * scheduled, because the delayed runnable reads walletBar, bottomButtons and playerRows.
     */
    public void playEntranceAnimation() {
        addResultBadge();
        addWalletBar();
        addPlayerRows();
        addBottomButtons();

        // after a delay, fade out the other rows and reveal the wallet bar and buttons
        addAction(Actions.sequence(Actions.delay(2f), new RunnableAction() {
            @Override
            public void run() {
                if (won) {
                    callback.showWinDialog();
                }
                // The loop starts at 1 so the first row stays. playerRows is filled in the same
                // order as players, so index i is seat i's row. Each other row moves 250 right
                // while fading out over 0.2 s.
                for (int i = 1; i < players.length; i++) {
                    playerRows.get(i).addAction(
                            Actions.parallel(Actions.moveBy(250, 0, 0.2f),
                                    Actions.alpha(0, 0.2f)));
                }
                // The wallet bar was built at x -250 with alpha 0, so this 250 move ends it at the
                // panel centre, fully visible, in the space the faded rows leave.
                walletBar.addAction(
                        Actions.parallel(Actions.moveBy(250, 0, 0.2f),
                                Actions.alpha(1, 0.2f)));

                // The buttons rise from y -370 to -270 while fading in from alpha 0.
                bottomButtons.addAction(Actions.parallel(Actions.moveBy(0, 100, 0.2f),
                        Actions.alpha(1, 0.2f)));
            }
        }));
    }

    public void addResultBadge() {
        if (won) {
            ActorParticleEffect victoryEffect = new ActorParticleEffect(
                    Assets.victoryParticle, false);
            victoryEffect.setPosition(0, 320);
            content.addActor(victoryEffect);
            victoryEffect.setDelayStop(2.9f);
        } else {
            Image defeatImage = GUI
                    .createImage(Assets.commonAtlas.findRegion("loseBadge"));
            defeatImage.setPosition(0, 320, Align.center);
            content.addActor(defeatImage);
        }
    }

    /**
     * The stored wallet is shown shortened by convertMoneyToShortString. The title is left-aligned
     * at -215 and the value right-aligned at 215 inside a 500-wide bar.
     */
    public void addWalletBar() {
        walletBar = new Group();
        Image bar = GUI.createImage(Assets.commonAtlas.findRegion("playerBar"), 500, 110);
        Label title = GUI.createLabel(Assets.fontOutline,
                Util.locale.get("currentWallet"), Constants.redColor, 0.45f);
        Label value = GUI.createLabel(Assets.fontOutline, String.format("%s",
                Util.convertMoneyToShortString(GameData.getInstance().userData.wallet.doubleValue())), Constants.redColor,
                0.5f);
        walletBar.setPosition(-250, 0, Align.center);
        bar.setPosition(0, 0, Align.center);
        title.setPosition(-215, 0, Align.left);
        title.setAlignment(Align.left);
        value.setPosition(215, 0, Align.right);
        value.setAlignment(Align.right);
        walletBar.addActor(bar);
        walletBar.addActor(title);
        walletBar.addActor(value);
        content.addActor(walletBar);

        // Alpha 0 keeps the bar invisible until the delayed reveal fades it in.
        walletBar.addAction(Actions.alpha(0));

    }

    public void addPlayerRows() {
        // The stop sound is queued 0.5 s after the coin sound, the same span as the 500 passed to
        // each counter's start.
        UiHelper.playSound(Assets.coinChangingSound);
        UiHelper.playSoundAfter(Assets.coinStopChangeSound, 0.5f);

        for (Seat seat : players) {
            Group playerBar = new Group();

            Image bar = GUI.createImage(Assets.commonAtlas.findRegion("playerBar"), 530, 110);
            AvatarView avatar = new AvatarView(
                    seat.avatarId, seat.frameId);
            avatar.setAvatarScale(45f);
            Label name = GUI.createLabel(Assets.fontOutline,
                    seat.playerName, seat.eliminated ? Constants.redColor
                            : Color.WHITE, 0.4f);
            // A seat with eliminated set shows an empty bet. Other seats show the integer bet
            // amount times their hand size, so a bet of 50 with 3 cards reads "50 x 3".
            Label bet = GUI.createLabel(Assets.fontOutline,
                    seat.eliminated ? "" : String.format("%s x %s",
                            (int) BotManager.betAmount, seat.hand.size()),
                    Constants.primaryColor, 0.45f);

            // Math.abs below drops walletDelta's sign, so this string, empty for eliminated seats
            // and "-" otherwise, is the only thing that marks which kind of change a row shows.
            GroupNumberCounter walletCounter = new GroupNumberCounter(0, seat.eliminated ? ""
                    : "-", null);

            // Rows stack by seatIndex, 120 apart from y 150: seat 0 at 150, seat 1 at 30, seat 2
            // at -90, seat 3 at -210.
            playerBar.setPosition(0, 150 - seat.seatIndex * 120, Align.center);
            bar.setPosition(0, 0, Align.center);
            avatar.setPosition(-190, 10, Align.center);
            name.setPosition(-215, -30, Align.left);
            name.setAlignment(Align.left);
            // Names longer than 190 units are cut with an ellipsis so they stay clear of the
            // right-aligned bet and counter.
            name.setWidth(190);
            name.setEllipsis("...");
            bet.setPosition(215, 25, Align.right);
            bet.setAlignment(Align.right);
            walletCounter.setPosition(215, -20, Align.right);
            walletCounter.setAlignment(Align.right);
            walletCounter.setFontScale(0.5f);
            walletCounter.setColor(seat.eliminated ? Constants.redColor : Constants.shadowColor);

            playerBar.addActor(bar);
            playerBar.addActor(avatar);
            playerBar.addActor(name);
            playerBar.addActor(bet);
            playerBar.addActor(walletCounter);
            content.addActor(playerBar);

            playerRows.add(playerBar);

            // Rows with the eliminated flag get a crown over the bar's left end.
            if (seat.eliminated) {
                Image crown = GUI
                        .createImage(Assets.commonAtlas.findRegion("crown"), 62, 50);
                crown.setPosition(-250, 25, Align.center);
                playerBar.addActor(crown);
            }

            // The counter starts from 0 with the absolute change and 500 as its last argument, so
            // every row animates over the same span.
            walletCounter.start(0, (long) Math.abs(seat.walletDelta), 500);
        }
    }

    /**
     * The home, select-mode and next-game buttons sit 150 apart at x -150, 0 and 150. Their clicks
     * forward to quitToHome, quitToSelectMode and startGame on the screen.
     */
    public void addBottomButtons() {
        bottomButtons = new Group();

        Image btnHome = GUI.createImage(Assets.commonAtlas.findRegion("btnHome"),
                Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        Image btnSelectMode = GUI.createImage(
                Assets.commonAtlas.findRegion("btnSelectMode"),
                Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        Image btnNextGame = GUI.createImage(
                Assets.commonAtlas.findRegion("btnNextGame"),
                Constants.smallButtonSize.x, Constants.smallButtonSize.y);

        bottomButtons.setPosition(0, -370, Align.center);
        btnNextGame.setPosition(150, 0, Align.center);
        btnSelectMode.setPosition(0, 0, Align.center);
        btnHome.setPosition(-150, 0, Align.center);

        bottomButtons.addActor(btnNextGame);
        bottomButtons.addActor(btnSelectMode);
        bottomButtons.addActor(btnHome);

        content.addActor(bottomButtons);

        // bind button
        UiHelper.addClickAction(btnNextGame, new RunnableAction() {
            @Override
            public void run() {
                callback.startGame();
            }
        });

        UiHelper.addClickAction(btnHome, new RunnableAction() {
            @Override
            public void run() {
                callback.quitToHome();
            }
        });

        UiHelper.addClickAction(btnSelectMode, new RunnableAction() {
            @Override
            public void run() {
                callback.quitToSelectMode();
            }
        });
        // Alpha 0 hides the buttons until the delayed reveal fades them in as they rise.
        bottomButtons.addAction(Actions.alpha(0));

        // The tooltip group is a child of bottomButtons, so it stays hidden with them and appears
        // 40 units above the middle button.
        if (UnlockModeDialog.hasModesToUnlock()) {
            Group group = new Group();
            group.setPosition(0, 40, Align.center);
            bottomButtons.addActor(group);
            Image bubble = GUI.createImage(Assets.commonAtlas.findRegion("tooltip"), 210,
                    60);
            bubble.setPosition(0, 0, Align.bottom);
            group.addActor(bubble);
            Label bubbleLabel = GUI.createLabel(Assets.fontOutline,
                    Util.locale.get("unlockNewMode"), 0.3f);
            bubbleLabel.setPosition(0, bubble.getHeight() * 0.6f, Align.center);
            group.addActor(bubbleLabel);

            // The tooltip starts at scale 0 and waits 2.2 s, just after the 2 s reveal. It then
            // loops every 3.1 s: it grows over 0.3 s while wiggling ±3°, holds for 2 s, shrinks
            // over 0.3 s and pauses 0.5 s.
            group.setScale(0f);
            group.addAction(Actions.sequence(
                    Actions.delay(2.2f),
                    Actions.forever(Actions.sequence(
                            Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.3f),
                                    Actions.sequence(Actions.rotateTo(3.0f, 0.05f), Actions.rotateTo(-3.0f, 0.05f),
                                            Actions.rotateTo(3.0f, 0.05f), Actions.rotateTo(3.0f, 0.05f),
                                            Actions.rotateTo(-3.0f, 0.05f), Actions.rotateTo(0.0f, 0.05f))),
                            Actions.delay(2f), Actions.scaleTo(0.0f, 0.0f, 0.3f), Actions.delay(0.5f)))));

        }
    }

    public void onReady() {
    }
}
