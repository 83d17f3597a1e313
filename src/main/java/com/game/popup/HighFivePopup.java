/*
 * Runs a high-five round in which a prompt image waits for seat 0 to tap it, while every other
 * seat answers by itself after a random delay. Each answer sends a hand image from that seat to
 * the title position with a clap, sparkle and sound, and records the seat in selectedIndexes.
 * onTapped counts the answers and calls game.applyHigh5 with the last seat to answer, or with 0 if
 * seat 0 has still not tapped 2 seconds after all others did. finished marks that seat 0 has
 * tapped.
 */
package com.game.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.bots.CardAnimator;
import com.game.bots.GameTable;

import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;

public class HighFivePopup extends Group {
    public GameTable game;
    public Image handImage;
    /**
     * Set when seat 0 taps, which stops onTapped from queuing the fallback applyHigh5(0).
     */
    public boolean finished;
    /**
     * Holds seats in answer order; its size is what onTapped compares with the player count.
     */
    public ArrayList<Integer> selectedIndexes;

    public HighFivePopup(GameTable game) {
        this.game = game;
        selectedIndexes = new ArrayList<Integer>();
        finished = false;
        showStartHand();
        scheduleHands();
    }

    public void showStartHand() {
        handImage = GUI.createImage(Assets.commonAtlas.findRegion("high5"));
        handImage.setPosition(Constants.titlePosition.x, Constants.titlePosition.y - 350, Align.center);
        addActor(handImage);

        UiHelper.addClickSoundListener(handImage, new RunnableAction() {
            @Override
            public void run() {
                handImage.remove();
                finished = true;
                showHandAt(game.seats[0].seatPosition);
                onTapped(0);
            }
        });
    }

    // Other players answer after a random delay
    public void scheduleHands() {
        for (int i = 1; i < BotManager.playerCount; i++) {
            final int index = i;

            // The delay is 0.1 seconds times a random number drawn between 2 and 15, so a draw of
            // 7 gives 0.7 seconds; each seat gets its own draw.
            addAction(Actions.sequence(Actions.delay(0.1f * Util.getRandomNumberInRange(2, 15)), Actions.run(new Runnable() {
                @Override
                public void run() {
                    showHandAt(game.seats[index].seatPosition);
                    onTapped(index);
                }
            })));
        }
    }

    public void showHandAt(Vector2 position) {
        final Image hand = GUI.createImage(Assets.commonAtlas.findRegion("high5-hand"));
        hand.setPosition(position.x, position.y, Align.center);
        addActor(hand);

        // The hand reaches the title position in 0.3 seconds, triggers the effects there, fades
        // over 0.5 seconds and then removes itself.
        hand.addAction(Actions.sequence(Actions.moveToAligned(Constants.titlePosition.x, Constants.titlePosition.y, Align.center, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        UiHelper.playSound(Assets.fx57Sound);
                        CardAnimator.playClap(game.screen.middleLayer, Constants.titlePosition.x, Constants.titlePosition.y);
                        CardAnimator.playSparkle(game.screen.middleLayer, Constants.titlePosition.x, Constants.titlePosition.y);
                    }
                }), Actions.alpha(0f, 0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hand.remove();
                    }
                })));
    }

    public void onTapped(Integer index) {
        selectedIndexes.add(index);

        // All other players have answered and player 0 has not. applyHigh5(0) is queued as a
        // timed action on this group.
        if (selectedIndexes.size() == BotManager.playerCount - 1 && !finished) {
            addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
                @Override
                public void run() {
                    handImage.remove();
                    game.applyHigh5(0);
                }
            })));
        } else if (selectedIndexes.size() == BotManager.playerCount) {
            // Everyone has answered. clearActions cancels the queued applyHigh5(0) if player 0
            // tapped last. The argument is whoever answered last.
            clearActions();
            // With 4 players, if seat 0 taps before the third bot answers, that last bot's seat is
            // passed to applyHigh5. clearActions affects only this group's own actions, so hand
            // animations on their own actors keep running.
            handImage.remove();
            game.applyHigh5(index);
        }
    }
}
