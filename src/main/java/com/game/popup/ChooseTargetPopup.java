package com.game.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.game.bots.CardAnimator;
import com.game.bots.GameTable;

import core.classes.GUI;
import core.classes.Util;

public class ChooseTargetPopup extends Group {
    public GameTable game;
    public Image[] dotImages;
    public int dotCount;

    public Image[] targetImages;
    public int targetCount;

    public Group targetGroup, dotGroup;
    public int selectedIndex;
    public boolean closeWhenDone, fastMode;

    public ChooseTargetPopup(GameTable game, boolean closeWhenDone) {
        this.game = game;
        this.closeWhenDone = closeWhenDone;
        fastMode = game.isFastMode();
        start();
    }

    public void start() {
        // In this mode a type-6 current card gets the target step first. Otherwise the color step
        // runs with no target chosen.
        if (BotManager.isPlaying("modeTarget") && game.currentCard.type == 6)
            buildTargetStep();
        else {
            // Without a target step, selectedIndex defaults to the player after turnIndex.
            selectedIndex = game.nextPlayerIndex(game.turnIndex);
            buildColorStep();
        }
    }

    public void buildTargetStep() {
        targetGroup = new Group();
        addActor(targetGroup);

        targetCount = BotManager.playerCount;
        // One slot per player. The current player's slot stays null, so every loop over
        // targetImages must skip nulls.
        targetImages = new Image[targetCount];
        for (int i = 0; i < targetCount; i++) {
            if (game.currentPlayer == i) continue;

            targetImages[i] = GUI.createImage(Assets.commonAtlas.a("target"), 0.6f);
            targetImages[i].setPosition(game.players[i].position.d, game.players[i].position.e, Align.center);
            targetGroup.addActor(targetImages[i]);
        }

        final Label label = GUI.createLabel(Assets.fontOutline, "", 0.6f);
        label.setPosition(Constants.titlePosition.d, Constants.titlePosition.e - 370, Align.center);
        targetGroup.addActor(label);

        // Only player 0 sees the hint text. For other players the label stays empty but is still
        // added and removed.
        if (game.currentPlayer == 0) label.setText(Util.locale.get("tutorialTarget"));
        UiHelper.playSound(Assets.showPickColorsSound);

        // Player 0 picks by tapping; other players pick automatically after a delay
        if (game.currentPlayer == 0) {
            for (int i = 0; i < targetCount; i++) {
                if (targetImages[i] == null) continue;
                final int index = i;

                UiHelper.addClickAction(targetImages[i], new RunnableAction() {
                    @Override
                    public void run() {
                        label.remove();
                        // selectedIndex is set before setTarget and highlightChosen because
                        // highlightChosen keeps only the image at selectedIndex.
                        selectedIndex = index;
                        game.setTarget(selectedIndex);
                        highlightChosen();
                        buildColorStep();
                    }
                });
            }
        } else {
            targetGroup.addAction(Actions.a(Actions.c(1f), new RunnableAction() {
                @Override
                public void run() {
                    label.remove();
                    // findClosestTarget can return -1 when no other player is scanned. That value
                    // then goes to setTarget unchanged.
                    selectedIndex = findClosestTarget();
                    game.setTarget(selectedIndex);
                    highlightChosen();
                    buildColorStep();
                }
            }));
        }
    }

    // Picks the other player holding the fewest cards; in fast mode player 0 is skipped
    public int findClosestTarget() {
        // A player holding more than 108 cards is never picked by this scan.
        int minCardCount = 108;
        int targetIndex = -1;
        // In fast mode, index 0 is only skipped when there is at least one target slot.
        int i = (fastMode && targetCount != 0) ? 1 : 0;

        while (i < targetCount) {
            if (i != game.currentPlayer) {
                // Because of <=, a tie goes to the highest-indexed player. For example, players 1
                // and 3 holding 2 cards each gives 3.
                if (game.players[i].cards.size() <= minCardCount) {
                    minCardCount = game.players[i].cards.size();
                    targetIndex = i;
                }
            }
            i++;
        }

        return targetIndex;
    }

    public void highlightChosen() {
        for (int i = 0; i < targetCount; i++) {
            if (targetImages[i] == null) continue;

            // Only the chosen image survives. The others leave the stage, taking their click
            // handlers with them.
            if (i != selectedIndex)
                targetImages[i].remove();
            else {
                // The runnable copies i into a final local. selectedIndex itself is read again
                // when the runnable fires.
                final int chosen = i;

                targetImages[i].addAction(Actions.a(
                        Actions.b(0.8f, 0.8f, 0.2f),
                        Actions.b(0, 0, 0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                CardAnimator.playBurst(game.view.effectLayer, game.players[selectedIndex].position.d, game.players[selectedIndex].position.e);
                                // Listeners are cleared only after the first two steps finish, so
                                // the chosen image keeps its click handler until then.
                                targetImages[chosen].clearListeners();
                                targetImages[chosen].addAction(
                                        Actions.b(
                                                Actions.a(
                                                        Actions.b(0.4f, 0.4f, 0.5f),
                                                        Actions.b(0.6f, 0.6f, 0.5f)
                                                )
                                        )
                                );
                            }
                        })
                ));
            }
        }
    }

    public void buildColorStep() {
        dotGroup = new Group();
        dotGroup.setPosition(Constants.titlePosition.d, Constants.titlePosition.e, Align.center);
        dotGroup.setVisible(false);
        addActor(dotGroup);

        // Dot index doubles as the color value written to currentCard.color. Index 0 is placed
        // left, 1 above, 2 right and 3 below, each 150 from the group's center.
        dotCount = 4;
        dotImages = new Image[dotCount];
        dotImages[0] = GUI.createImage(Assets.commonAtlas.a("dotRed"));
        dotImages[1] = GUI.createImage(Assets.commonAtlas.a("dotYellow"));
        dotImages[2] = GUI.createImage(Assets.commonAtlas.a("dotGreen"));
        dotImages[3] = GUI.createImage(Assets.commonAtlas.a("dotBlue"));

        dotImages[0].setPosition(-150, 0, Align.center);
        dotImages[1].setPosition(0, 150, Align.center);
        dotImages[2].setPosition(150, 0, Align.center);
        dotImages[3].setPosition(0, -150, Align.center);

        for (Image image : dotImages) dotGroup.addActor(image);

        final Label label = GUI.createLabel(Assets.fontOutline, "", 0.6f);
        label.setPosition(0, -370, Align.center);
        dotGroup.addActor(label);

        if (game.currentPlayer == 0) label.setText(Util.locale.get("tutorialChangeColor"));

        dotGroup.addAction(Actions.a(Actions.c(0.5f), Actions.a(true), Actions.run(new Runnable() {
            @Override
            public void run() {
                UiHelper.playSound(Assets.showPickColorsSound);

                // Player 0's click handlers are attached only inside this run, so the dots cannot
                // be tapped before it fires.
                if (game.currentPlayer == 0) {
                    for (int i = 0; i < dotCount; i++) {
                        final int index = i;

                        UiHelper.addClickAction(dotImages[i], new RunnableAction() {
                            @Override
                            public void run() {
                                label.remove();
                                chooseColor(index);

                                // With closeWhenDone, choosing ends and the popup removes itself.
                                // Otherwise the popup stays and the turn advances.
                                if (closeWhenDone) {
                                    game.setChoosing(false);
                                    addAction(Actions.a(Actions.c(0.7f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            ChooseTargetPopup.this.remove();
                                        }
                                    })));
                                } else {
                                    addAction(Actions.a(Actions.c(0.7f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            game.nextTurn();
                                        }
                                    })));
                                }
                            }
                        });
                    }
                } else {
                    dotGroup.addAction(Actions.a(Actions.c(1f), new RunnableAction() {
                        @Override
                        public void run() {
                            // In fast mode the color comes from players[BotManager.pendingCount],
                            // not from the current player.
                            int index = game.players[fastMode ? BotManager.pendingCount : game.currentPlayer].pickColor();

                            label.remove();
                            chooseColor(index);

                            if (closeWhenDone) {
                                game.setChoosing(false);
                                addAction(Actions.a(Actions.c(0.7f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChooseTargetPopup.this.remove();
                                    }
                                })));
                            } else {
                                addAction(Actions.a(Actions.c(0.7f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        game.nextTurn();
                                    }
                                })));
                            }
                        }
                    }));
                }
            }
        })));
    }

    /**
     * color must be 0..3, since it indexes dotImages.
     */
    public void chooseColor(int color) {
        // The choice sound plays only when the color differs from the previous card's color.
        if (game.previousCard.color != color) playChoiceSound();

        game.currentCard.color = color;

        for (int i = 0; i < dotCount; i++)
            if (i != color) dotImages[i].remove();

        // The chosen dot is passed to pulse, which moves it to the group's center, (0, 0).
        pulse(dotImages[color]);
    }

    public void playChoiceSound() {
        UiHelper.playSoundAfter(Assets.chooseColorSound, 0.1f);
    }

    public void pulse(Actor actor) {
        // Clearing listeners stops the chosen dot from being tapped again.
        actor.clearListeners();
        actor.addAction(Actions.a(
                Actions.moveToAligned(0, 0, Align.center, 0.5f),
                Actions.b(
                        Actions.c(5, 5, 0.2f, Interpolation.h),
                        Actions.c(0, 0.2f, Interpolation.h)
                )));
    }
}
