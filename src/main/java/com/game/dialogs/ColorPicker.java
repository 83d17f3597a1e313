/*
 * Shows four coloured dots for choosing a colour, then makes the chosen one the round's suit. The
 * constructor builds the dots hidden. After half a second they appear, and the pick is sent as a
 * RoundChoice through owner.network.pickColor: from the local player's click, or as a random
 * choice on other seats. When the pick comes back, onPicked calls selectDot, which stores the
 * index in owner.currentCard.suit, removes the other dots and animates the chosen one away. In the
 * first round this is followed by the penalty dialog and removal of the picker; in later rounds,
 * by owner.nextTurn.
 */
package com.game.dialogs;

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

import core.classes.GUI;
import core.classes.Util;

public class ColorPicker extends Group {

    public Group dotGroup;
    public int dotCount;
    public Image[] dots;
    public Label prompt;
    /**
     * Match state that supplies the seats and cards, and is used to send the pick and to move the
     * turn on.
     */
    public MatchTable owner;
    /**
     * Decides what onPicked does after the pick: when true, the penalty dialog and removal; when
     * false, the next turn.
     */
    public boolean firstRound;

    public ColorPicker(MatchTable _owner, boolean isFirstRound) {
        owner = _owner;
        firstRound = isFirstRound;

        init();
    }

    public void init() {
        buildDots();
    }

    public void buildDots() {

        dotGroup = new Group();
        dotGroup.setPosition(Constants.titlePosition.x, Constants.titlePosition.y, Align.center);
        // Hidden until the delayed sequence below makes it visible, so no dot can be clicked
        // before then.
        dotGroup.setVisible(false);
        addActor(dotGroup);

        // Array indices 0 to 3 are the colour values sent as choice and stored in
        // currentCard.suit; keep dotCount and the array order in step.
        dotCount = 4;
        dots = new Image[dotCount];

        dots[0] = GUI.createImage(Assets.commonAtlas.findRegion("dotRed"));
        dots[1] = GUI.createImage(Assets.commonAtlas.findRegion("dotYellow"));
        dots[2] = GUI.createImage(Assets.commonAtlas.findRegion("dotGreen"));
        dots[3] = GUI.createImage(Assets.commonAtlas.findRegion("dotBlue"));

        // Each dot sits 150 units from the group centre: red on the left, yellow at the top, green
        // on the right and blue at the bottom.
        dots[0].setPosition(-150, 0, Align.center);
        dots[1].setPosition(0, 150, Align.center);
        dots[2].setPosition(150, 0, Align.center);
        dots[3].setPosition(0, -150, Align.center);

        for (Image dot : dots) {
            dotGroup.addActor(dot);
        }

        prompt = GUI.createLabel(Assets.fontOutline, "", 0.6f);
        prompt.setPosition(0, -370, Align.center);
        dotGroup.addActor(prompt);
        // The prompt text is filled in only on the local player's turn; on other seats the label
        // stays empty.
        if (owner.currentSeat == owner.mySeat) {
            prompt.setText(Util.locale.get("tutorialChangeColor"));
        }

        dotGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.run(new Runnable() {

            @Override
            public void run() {
                UiHelper.playSound(Assets.showPickColorsSound);
                if (owner.currentSeat == owner.mySeat) {
                    for (int clickedColor = 0; clickedColor < dotCount; ++clickedColor) {
                        // The anonymous action captures a final copy of the loop index, so each
                        // dot sends its own index.
                        final int colorIndex = clickedColor;
                        UiHelper.addClickAction(dots[clickedColor], new RunnableAction() {
                            @Override
                            public void run() {
                                RoundChoice clientChoice = new RoundChoice();
                                clientChoice.mode = owner.currentSeat;
                                clientChoice.choice = colorIndex;
                                owner.network.pickColor(clientChoice);
                            }
                        });
                    }
                } else {
                    // Other seats pick a random color
                    RoundChoice clientChoice = new RoundChoice();
                    clientChoice.mode = owner.currentSeat;
                    // A random index between 0 and dotCount - 1 is sent at once, without waiting
                    // for any click.
                    clientChoice.choice = Util.getRandomNumberInRange(0, dotCount - 1);
                    owner.network.pickColor(clientChoice);
                }
            }
        })));

    }

    public void selectDot(int index) {
        // The tick plays only when the colour differs from the previous card's suit, so picking
        // the same colour is silent.
        if (owner.previousCard.suit != index) {
            playTick();
        }

        owner.currentCard.suit = index;
        // Every dot except the chosen one leaves the group; for example, index 2 keeps only the
        // green dot.
        for (int i = 0; i < dotCount; ++i) {
            if (i != index) {
                dots[i].remove();
            }
        }

        highlight(dots[index]);
    }

    public void playTick() {
        UiHelper.playSoundAfter(Assets.colorChangeSound, 0.1f);
    }

    public void highlight(Actor dot) {

        // Clearing the listeners stops the chosen dot from sending a second pick while it
        // animates.
        dot.clearListeners();
        // Moves the dot to the group centre in 0.5 s, then scales it to 5x while fading it to zero
        // alpha in 0.2 s, so it ends invisible.
        dot.addAction(Actions.sequence(Actions.moveToAligned(0, 0, Align.center, 0.5f),
                Actions.parallel(Actions.scaleTo(5, 5, 0.2f, Interpolation.slowFast), Actions.alpha(0, 0.2f, Interpolation.slowFast))));
    }

    public void onPicked(Integer index) {

        // Because the index is unboxed here, a null index throws before any dot changes.
        selectDot(index.intValue());
        prompt.remove();

        if (firstRound) {
            owner.showPenaltyDialog(false);
            addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            })));
        } else {
            // In later rounds the picker stays attached; only the turn advances, after 0.7 s.
            addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    owner.nextTurn();
                }
            })));
        }
    }
}
