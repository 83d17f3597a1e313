/*
 * Plays a one-shot reward animation that shows a won amount and then flies it to a target point.
 * The constructor builds and starts everything: a spinning sunshine, a particle effect and the
 * amount label appear at screen center. The whole layer then moves to targetPosition, shrinks,
 * runs the caller's callback and removes itself from its parent. The reward sound plays as soon as
 * the effect is constructed.
 */
package com.game.bots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;

import core.classes.ActorBackgroundOpacity;
import core.classes.ActorParticleEffect;
import core.classes.GUI;
import core.classes.Util;

public class MoneyWinEffect extends Group {
	public Image sunshine;
	public ActorParticleEffect particles;
	public Group amountLabel;
	
	/**
	 * The backdrop color has zero alpha, so it covers the screen without darkening it.
	 */
	public ActorBackgroundOpacity backdrop = new ActorBackgroundOpacity(Constants.screenWidth,
			Constants.screenHeight, new Color(0, 0, 0, 0));
	
	public Group effectLayer;

	public MoneyWinEffect(double amount,Vector2 targetPosition,RunnableAction callback) {
		
		backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
		addActor(backdrop);
		
		effectLayer = new Group();
		effectLayer.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
		addActor(effectLayer);

		sunshine = GUI.createImage(Assets.commonAtlas.findRegion("sunshine1"), 600, 600);
		sunshine.setColor(255f, 255f, 255f, 1f);
		effectLayer.addActor(sunshine);
		sunshine.setVisible(false);

		// The sunshine appears after 0.36 seconds, then turns 5 degrees every 0.1 seconds, 50
		// degrees per second, until the effect is removed.
		sunshine.addAction(Actions.sequence(Actions.delay(0.36f), Actions.visible(true),Actions.forever(Actions.rotateBy(5.0f,0.1f))));
		particles = new ActorParticleEffect(Assets.effectClaimRewardParticle, false);
		particles.setPosition(0, 0);
		effectLayer.addActor(particles);
		
		amountLabel = GUI.createGroupLabel(Assets.fontOutline, String.format("%s", Util.convertMoneyToString(amount)),Constants.redColor, 1f);
		
	    amountLabel.setVisible(false);
	    // Scaling up from zero and fading in run in parallel over 0.3 seconds, so the amount pops
	    // in while becoming opaque.
	    amountLabel.addAction(
	    		Actions.parallel(
	    				 Actions.sequence(Actions.scaleTo(0f,0f), Actions.scaleTo(1.0f, 1.0f, 0.3f))
	                ,Actions.sequence(Actions.alpha(0f)
	                		, Actions.visible(true)
	                		, Actions.alpha(1.0f, 0.3f)
	                )
	    				));
	    effectLayer.addActor(amountLabel);

		// Fly to the target, shrink away, notify the caller and remove the effect
		effectLayer.addAction(Actions.sequence(Actions.delay(1.5f), 
				Actions.moveToAligned(targetPosition.x, targetPosition.y, Align.center, 0.5f),
				 Actions.scaleTo(0f,0f,0.1f), 				
				callback,				
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// Removal comes after the callback, so the callback runs while the effect
						// is still attached. Counting from construction, it fires about 2.1
						// seconds in: a 1.5 second delay, a 0.5 second move and a 0.1 second
						// shrink.
						remove();
					}
				})));
		UiHelper.playSound(Assets.openRewardSound);
	}
}
