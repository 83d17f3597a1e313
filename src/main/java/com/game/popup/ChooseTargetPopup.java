/*
 * Drives a choice for the current seat in up to two steps. When BotManager reports "modeTarget"
 * and the top card's tier is 6, a target step first marks every other seat with a target image. A
 * color step then shows four dots around the title position. Seat 0 chooses by tapping; for any
 * other seat the choice is made automatically after a delay, the target by fewest cards and the
 * color by a seat's dominantSuit. The chosen seat goes to selectedIndex and game.setPendingSeat,
 * and the chosen dot index goes to game.topCard.suit. The popup then either removes itself after
 * game.showScore(false) or calls game.endPlainTurn, as closeWhenDone decides.
 */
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
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;

public class ChooseTargetPopup extends Group {
    public GameTable game;
    /**
     * Indexed by color value 0 to 3, and rebuilt by each buildColorStep call.
     */
    public Image[] dotImages;
    public int dotCount;

    /**
     * Indexed by seat number, and the current seat's slot stays null, which is why every loop over
     * it skips nulls.
     */
    public Image[] targetImages;
    public int targetCount;

    public Group targetGroup, dotGroup;
    /**
     * Holds the seat picked in the target step, or the next seat when that step is skipped;
     * highlightChosen and the burst inside it read this field.
     */
    public int selectedIndex;
    /**
     * closeWhenDone picks how the color step ends: remove this popup after showScore(false), or
     * call game.endPlainTurn.
     */
    public boolean closeWhenDone, fastMode;

    public ChooseTargetPopup(GameTable game, boolean closeWhenDone) {
        this.game = game;
        this.closeWhenDone = closeWhenDone;
        // Read once here, so toggling fast mode later does not change a popup that is already
        // built.
        fastMode = GameData.getInstance().settingsData.isFastMode;
        start();
    }

    public void start() {
        // Both conditions must hold for a target step; otherwise the color step starts at once.
        if (BotManager.isPlaying("modeTarget") && game.topCard.tier == 6)
            buildTargetStep();
        else {
            // Without a target step, selectedIndex defaults to the player after currentSeat.
            selectedIndex = game.nextSeat(1);
            buildColorStep();
        }
    }

    public void buildTargetStep() {
        targetGroup = new Group();
        addActor(targetGroup);

        // Sized by player count so an index equals a seat, keeping targetImages[i] and
        // game.seats[i] in line.
        targetCount = BotManager.playerCount;
        targetImages = new Image[targetCount];
        for (int i = 0; i < targetCount; i++) {
            if (game.currentSeat == i) continue;

            targetImages[i] = GUI.createImage(Assets.commonAtlas.findRegion("target"), 0.6f);
            // Align.center puts the image's center, not its corner, on the seat position.
            targetImages[i].setPosition(game.seats[i].seatPosition.x, game.seats[i].seatPosition.y, Align.center);
            targetGroup.addActor(targetImages[i]);
        }

        // The label is always added but gets text only when seat 0 is choosing, so for other seats
        // it stays empty.
        final Label label = GUI.createLabel(Assets.fontOutline, "", 0.6f);
        label.setPosition(Constants.titlePosition.x, Constants.titlePosition.y - 370, Align.center);
        targetGroup.addActor(label);

        if (game.currentSeat == 0) label.setText(Util.locale.get("tutorialTarget"));
        UiHelper.playSound(Assets.showPickColorsSound);

        // Player 0 picks by tapping; other players pick automatically after a delay
        if (game.currentSeat == 0) {
            for (int i = 0; i < targetCount; i++) {
                if (targetImages[i] == null) continue;
                final int index = i;

                UiHelper.addClickAction(targetImages[i], new RunnableAction() {
                    @Override
                    public void run() {
                        label.remove();
                        // Only the tapped image loses its listeners here; highlightChosen removes
                        // the other target images from the stage, so no second target can be
                        // tapped.
                        targetImages[index].clearListeners();
                        // selectedIndex is set before setPendingSeat and highlightChosen because
                        // highlightChosen keeps only the image at selectedIndex.
                        selectedIndex = index;
                        // The color step starts right after this while the chosen target image is
                        // still animating.
                        game.setPendingSeat(selectedIndex);
                        highlightChosen();
                        buildColorStep();
                    }
                });
            }
        } else {
            // The automatic pick runs 1 second after the target images appear.
            targetGroup.addAction(Actions.sequence(Actions.delay(1f), new RunnableAction() {
                @Override
                public void run() {
                    label.remove();
                    // findClosestTarget can return -1 when no other player is scanned. That value
                    // then goes to setPendingSeat unchanged.
                    selectedIndex = findClosestTarget();
                    game.setPendingSeat(selectedIndex);
                    highlightChosen();
                    buildColorStep();
                }
            }));
        }
    }

    // Picks the other player holding the fewest cards; in fast mode player 0 is skipped
    public int findClosestTarget() {
        // Starting bound, so a hand of up to 108 cards can be picked and a larger one never is.
        int minCardCount = 108;
        int targetIndex = -1;
        // Starting at 1 leaves seat 0 out of the scan; with targetCount 0 the loop body never runs
        // either way.
        int i = (fastMode && targetCount != 0) ? 1 : 0;

        while (i < targetCount) {
            if (i != game.currentSeat) {
                // Using <= lets a later seat win a tie; with seats 1 and 2 both holding 3 cards,
                // seat 2 is returned.
                if (game.seats[i].hand.size() <= minCardCount) {
                    minCardCount = game.seats[i].hand.size();
                    targetIndex = i;
                }
            }
            i++;
        }

        return targetIndex;
    }

    /**
     * Removes every target image but the selected one, which grows to 0.8 and then shrinks to 0
     * over 0.4 seconds in all, then fires a burst at the chosen seat and pulses between 0.4 and
     * 0.6 without end.
     */
    public void highlightChosen() {
        for (int i = 0; i < targetCount; i++) {
            if (targetImages[i] == null) continue;

            if (i != selectedIndex)
                targetImages[i].remove();
            else {
                final int chosen = i;

                targetImages[i].addAction(Actions.sequence(
                        Actions.scaleTo(0.8f, 0.8f, 0.2f),
                        Actions.scaleTo(0, 0, 0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The burst position reads the selectedIndex field when it runs,
                                // 0.4 seconds later, while the image uses the captured chosen
                                // index.
                                CardAnimator.playBurst(game.screen.topLayer, game.seats[selectedIndex].seatPosition.x, game.seats[selectedIndex].seatPosition.y);
                                targetImages[chosen].clearListeners();
                                targetImages[chosen].addAction(
                                        Actions.forever(
                                                Actions.sequence(
                                                        Actions.scaleTo(0.4f, 0.4f, 0.5f),
                                                        Actions.scaleTo(0.6f, 0.6f, 0.5f)
                                                )
                                        )
                                );
                            }
                        })
                ));
            }
        }
    }

    /**
     * Builds the four dots hidden; after 0.5 seconds they appear, the sound plays, and only then
     * are tap listeners or the automatic pick attached, so nothing can be chosen during the delay.
     */
    public void buildColorStep() {
        dotGroup = new Group();
        // Dots are placed relative to this group, whose center sits on the title position.
        dotGroup.setPosition(Constants.titlePosition.x, Constants.titlePosition.y, Align.center);
        dotGroup.setVisible(false);
        addActor(dotGroup);

        // Dot index doubles as the color value written to topCard.suit. Index 0 is placed
        // left, 1 above, 2 right and 3 below, each 150 from the group's center.
        dotCount = 4;
        dotImages = new Image[dotCount];
        dotImages[0] = GUI.createImage(Assets.commonAtlas.findRegion("dotRed"));
        dotImages[1] = GUI.createImage(Assets.commonAtlas.findRegion("dotYellow"));
        dotImages[2] = GUI.createImage(Assets.commonAtlas.findRegion("dotGreen"));
        dotImages[3] = GUI.createImage(Assets.commonAtlas.findRegion("dotBlue"));

        dotImages[0].setPosition(-150, 0, Align.center);
        dotImages[1].setPosition(0, 150, Align.center);
        dotImages[2].setPosition(150, 0, Align.center);
        dotImages[3].setPosition(0, -150, Align.center);

        for (Image image : dotImages) dotGroup.addActor(image);

        final Label label = GUI.createLabel(Assets.fontOutline, "", 0.6f);
        // Lies 370 below the dots' center, the same spot the target step's label uses under the
        // title position.
        label.setPosition(0, -370, Align.center);
        dotGroup.addActor(label);

        if (game.currentSeat == 0) label.setText(Util.locale.get("tutorialChangeColor"));

        dotGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.run(new Runnable() {
            @Override
            public void run() {
                UiHelper.playSound(Assets.showPickColorsSound);

                if (game.currentSeat == 0) {
                    for (int i = 0; i < dotCount; i++) {
                        final int index = i;

                        UiHelper.addClickAction(dotImages[i], new RunnableAction() {
                            @Override
                            public void run() {
                                label.remove();
                                // chooseColor removes the other dots and clears this dot's
                                // listeners, so only the first tap counts.
                                chooseColor(index);

                                if (closeWhenDone) {
                                    game.showScore(false);
                                    // Added to the popup itself rather than dotGroup; the 0.7
                                    // seconds match the chosen dot's 0.5 second slide plus 0.2
                                    // second fade in pulse.
                                    addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            ChooseTargetPopup.this.remove();
                                        }
                                    })));
                                } else {
                                    addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            game.endPlainTurn();
                                        }
                                    })));
                                }
                            }
                        });
                    }
                } else {
                    // The automatic color pick runs 1 second after the dots appear and then ends
                    // the same way as the tap path.
                    dotGroup.addAction(Actions.sequence(Actions.delay(1f), new RunnableAction() {
                        @Override
                        public void run() {
                            // In fast mode the color comes from seats[BotManager.localSeat],
                            // not from the current player.
                            int index = game.seats[fastMode ? BotManager.localSeat : game.currentSeat].dominantSuit();

                            // chooseColor indexes dotImages with this value, so it must fall
                            // within 0 to 3.
                            label.remove();
                            chooseColor(index);

                            if (closeWhenDone) {
                                game.showScore(false);
                                addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChooseTargetPopup.this.remove();
                                    }
                                })));
                            } else {
                                addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        game.endPlainTurn();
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
     * Writes the color to topCard.suit, keeps only its dot and animates it. The sound plays only
     * on a change: with a previous suit of 2, color 2 is silent and color 3 plays it.
     */
    public void chooseColor(int color) {
        if (game.previousCard.suit != color) playChoiceSound();

        game.topCard.suit = color;

        for (int i = 0; i < dotCount; i++)
            if (i != color) dotImages[i].remove();

        pulse(dotImages[color]);
    }

    public void playChoiceSound() {
        // The color-change sound starts 0.1 seconds after the call.
        UiHelper.playSoundAfter(Assets.colorChangeSound, 0.1f);
    }

    /**
     * Clears listeners so the dot can't be tapped again, slides it to the group's center over 0.5
     * seconds, then scales it to 5 times its size while fading it out within 0.2 seconds.
     */
    public void pulse(Actor actor) {
        actor.clearListeners();
        actor.addAction(Actions.sequence(
                Actions.moveToAligned(0, 0, Align.center, 0.5f),
                Actions.parallel(
                        Actions.scaleTo(5, 5, 0.2f, Interpolation.slowFast),
                        Actions.alpha(0, 0.2f, Interpolation.slowFast)
                )));
    }
}
