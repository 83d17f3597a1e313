/*
 * Shows a "+N" score that counts up one point at a time, with a bell and a tick effect on each
 * step, then runs a callback. moveAndFinish then slides the popup to a given position, runs a
 * second callback, plays a burst, resets the count and removes the popup. show must come before
 * moveAndFinish, since the sound choice there reads pointsToAdd. Touch is disabled so the popup
 * never catches input meant for actors under it.
 */
package com.game.popup;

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
	public Label scoreLabel;
	public ActorParticleEffect particles;
	public int shownScore = 0;
	public int pointsToAdd;
	public RunnableAction onFinished;
	public Group parentGroup;

	public ScorePopup(Group parentGroup) {
		this.parentGroup = parentGroup;
		setPosition(Constants.titlePosition.x, Constants.titlePosition.y - 250, Align.center);

		particles = new ActorParticleEffect(Assets.flickerCircleParticle, true);
		particles.setPosition(0, 0);
		addActor(particles);

		scoreLabel = GUI.createLabel(Assets.fontOutline, String.format("+%s", shownScore), 1.5f);
		addActor(scoreLabel);

		setTouchable(Touchable.disabled);
	}

	public void animateScore() {
		setPosition(Constants.titlePosition.x, Constants.titlePosition.y - 250, Align.center);

		SequenceAction sequence = new SequenceAction();

		// One step per point, each raising the shown score by one
		while (shownScore < pointsToAdd) {
			// Each step captures its own value, so the label shows the right number even though
			// the loop has finished long before the steps run.
			final int points = ++shownScore;

			// The loop runs at build time, so shownScore reaches pointsToAdd at once while the
			// label catches up; 3 points show +1, +2 and +3 over 0.45 seconds, then 0.3 seconds
			// pass before onFinished.
			sequence.addAction(Actions.delay(0.15f));
			sequence.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					UiHelper.playSound(Assets.bellSound);
					CardAnimator.playTick(parentGroup, Constants.titlePosition.x, Constants.titlePosition.y - 250);
					scoreLabel.setText(String.format("+%s", points));
				}
			}));
		}

		// If shownScore is already at or above pointsToAdd, no steps are added and only this pause
		// comes before onFinished; shownScore is reset only in moveAndFinish.
		sequence.addAction(Actions.delay(0.3f));
		sequence.addAction(onFinished);
		addAction(sequence);
	}

	public void show(int points, RunnableAction finished) {
		pointsToAdd = points;
		onFinished = finished;
		animateScore();
	}

	public void moveAndFinish(final Vector2 position, RunnableAction finished) {
		// Under 4 points plays draw2Sound, and 4 or more plays draw4Sound.
		UiHelper.playSound(pointsToAdd < 4 ? Assets.draw2Sound : Assets.draw4Sound);
		addAction(Actions.sequence(Actions.moveToAligned(position.x, position.y, Align.center, 0.5f, Interpolation.fastSlow), finished, new RunnableAction() {
			@Override
			public void run() {
				CardAnimator.playBurst(parentGroup, position.x, position.y);
				// Reset so the next show counts up from +0 again.
				shownScore = 0;
				scoreLabel.setText(String.format("+%s", shownScore));
				remove();
			}
		}));
	}
}
