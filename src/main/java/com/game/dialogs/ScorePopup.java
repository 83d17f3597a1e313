/*
 * Counts a "+N" label up from zero with a bell and a pulse on each step, then flies to a target
 * and resets for reuse. show stores the target count and callback, then starts animateCount, which
 * builds one timed sequence ending in onFinished. showAt moves the popup to a position and runs
 * its callback. It then snaps the parent there, resets the count to 0 and detaches the popup.
 */
package com.game.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.CardAnimator;

import core.classes.ActorParticleEffect;
import core.classes.GUI;

public class ScorePopup extends Group {

    public int count;
    public RunnableAction onFinished;
    public Group parent;

    /**
     * The number already displayed. animateCount only adds steps from here up to count, and showAt
     * sets it back to 0.
     */
    public int shown = 0;
    public ActorParticleEffect particles;
    public Label label;

    public ScorePopup(Group _parent) {

        parent = _parent;
        setPosition(Constants.titlePosition.x, Constants.titlePosition.y - 250, Align.center);

        // Particle Effect
        particles = new ActorParticleEffect(Assets.flickerCircleParticle, true);
        particles.setPosition(0, 0);
        addActor(particles);

        label = GUI.createLabel(Assets.fontOutline, String.format("+%s", shown), 1.5f);
        addActor(label);

        // Disabled so the popup never catches touches meant for the table beneath it.
        setTouchable(Touchable.disabled);
    }

    public void animateCount() {

        setPosition(Constants.titlePosition.x, Constants.titlePosition.y - 250, Align.center);

        SequenceAction sequence = new SequenceAction();

        // Queues one delay-and-update pair for each missing step. With shown at 0 and count at 4,
        // the label reaches "+4" after 0.6 s, and onFinished runs 0.3 s later. If count is not
        // above shown, only the final delay and the callback are queued.
        while (shown < count) {
            // Each step keeps its own value for its runnable, because shown has moved on by the
            // time the runnable fires.
            int value = ++shown;
            sequence.addAction(Actions.delay(0.15f));
            sequence.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    UiHelper.playSound(Assets.bellSound);
                    CardAnimator.pulse(parent, Constants.titlePosition.x, Constants.titlePosition.y - 250);
                    label.setText(String.format("+%s", value));
                }
            }));
        }

        sequence.addAction(Actions.delay(0.3f));
        sequence.addAction(onFinished);

        addAction(sequence);
    }

    public void show(int value, final RunnableAction onComplete) {
        count = value;
        onFinished = onComplete;
        animateCount();
    }

    public void showAt(final Vector2 position, final RunnableAction onComplete) {

        // Uses the count from the last show: below 4 it plays the draw-2 sound, otherwise the
        // draw-4 sound.
        UiHelper.playSound(count < 4 ? Assets.draw2Sound : Assets.draw4Sound);
        addAction(Actions.sequence(Actions.moveToAligned(position.x, position.y, Align.center, 0.5f, Interpolation.fastSlow), onComplete,
                new RunnableAction() {
            @Override
            public void run() {
                CardAnimator.snapTo(parent, position.x, position.y);
                shown = 0;
                label.setText(String.format("+%s", shown));
                remove();
            }
        }));
    }
}
