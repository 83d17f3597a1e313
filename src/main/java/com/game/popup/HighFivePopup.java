package com.game.popup;

import com.badlogic.gdx.math.o;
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
     * Set only by player 0's tap. It decides which branch of onTapped finishes the round.
     */
    public boolean finished;
    public ArrayList<Integer> selectedIndexes;

    public HighFivePopup(GameTable game) {
        this.game = game;
        selectedIndexes = new ArrayList<Integer>();
        finished = false;
        showStartHand();
        scheduleHands();
    }

    public void showStartHand() {
        handImage = GUI.createImage(Assets.commonAtlas.a("high5"));
        handImage.setPosition(Constants.titlePosition.d, Constants.titlePosition.e - 350, Align.center);
        addActor(handImage);

        UiHelper.addClickSoundListener(handImage, new RunnableAction() {
            @Override
            public void run() {
                handImage.remove();
                finished = true;
                showHandAt(game.players[0].position);
                onTapped(0);
            }
        });
    }

    // Other players answer after a random delay
    public void scheduleHands() {
        for (int i = 1; i < BotManager.playerCount; i++) {
            final int index = i;

            // Each other player answers at its own time. The delay is 0.1 times a value from
            // getRandomNumberInRange(2, 15); for example, 7 gives 0.7.
            addAction(Actions.a(Actions.c(0.1f * Util.getRandomNumberInRange(2, 15)), Actions.run(new Runnable() {
                @Override
                public void run() {
                    showHandAt(game.players[index].position);
                    onTapped(index);
                }
            })));
        }
    }

    public void showHandAt(o position) {
        final Image hand = GUI.createImage(Assets.commonAtlas.a("high5-hand"));
        hand.setPosition(position.d, position.e, Align.center);
        addActor(hand);

        hand.addAction(Actions.a(Actions.moveToAligned(Constants.titlePosition.d, Constants.titlePosition.e, Align.center, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        UiHelper.playSound(Assets.fx57Sound);
                        CardAnimator.playClap(game.view.overlayLayer, Constants.titlePosition.d, Constants.titlePosition.e);
                        CardAnimator.playSparkle(game.view.overlayLayer, Constants.titlePosition.d, Constants.titlePosition.e);
                    }
                }), Actions.d(0f, 0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hand.remove();
                    }
                })));
    }

    /**
     * index 0 is player 0, and 1 and up are the other players.
     */
    public void onTapped(Integer index) {
        selectedIndexes.add(index);

        // All other players have answered and player 0 has not. finishHighFive(0) is queued as a
        // timed action on this group.
        if (selectedIndexes.size() == BotManager.playerCount - 1 && !finished) {
            addAction(Actions.a(Actions.c(2), Actions.run(new Runnable() {
                @Override
                public void run() {
                    handImage.remove();
                    game.finishHighFive(0);
                }
            })));
        } else if (selectedIndexes.size() == BotManager.playerCount) {
            // Everyone has answered. clearActions cancels the queued finishHighFive(0) if player 0
            // tapped last. The argument is whoever answered last.
            clearActions();
            handImage.remove();
            game.finishHighFive(index);
        }
    }
}
