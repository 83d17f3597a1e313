package com.game.bots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.o;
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

/**
 * Full-screen overlay that shows a won amount at screen center and moves it to targetPosition. It
 * then runs callback and removes itself.
 */
public class MoneyWinEffect extends Group {
	public Image sunshine;
	public ActorParticleEffect particles;
	public Group amountLabel;
	
	/**
	 * Fully transparent colour, so it covers the whole screen with nothing visible drawn.
	 */
	public ActorBackgroundOpacity backdrop = new ActorBackgroundOpacity(Constants.screenWidth,
			Constants.screenHeight, new Color(0, 0, 0, 0));
	
	public Group effectLayer;

	public MoneyWinEffect(double amount,o targetPosition,RunnableAction callback) {
		
		backdrop.setPosition(Constants.centerPosition.d, Constants.centerPosition.e, Align.center);
		addActor(backdrop);
		
		effectLayer = new Group();
		// Sunshine, particles and the amount all live in effectLayer, so one move carries them
		// together.
		effectLayer.setPosition(Constants.centerPosition.d, Constants.centerPosition.e, Align.center);
		addActor(effectLayer);

		sunshine = GUI.createImage(Assets.commonAtlas.a("sunshine1"), 600, 600);
		sunshine.setColor(255f, 255f, 255f, 1f);
		effectLayer.addActor(sunshine);
		sunshine.setVisible(false);

		sunshine.addAction(Actions.a(Actions.c(0.36f), Actions.a(true),Actions.b(Actions.c(5.0f,0.1f))));
		particles = new ActorParticleEffect(Assets.effectClaimRewardParticle, false);
		particles.setPosition(0, 0);
		effectLayer.addActor(particles);
		
		amountLabel = GUI.createGroupLabel(Assets.fontOutline, String.format("%s", Util.convertMoneyToString(amount)),Constants.redColor, 1f);
		
	    amountLabel.setVisible(false);
	    amountLabel.addAction(
	    		Actions.b(
	    				 Actions.a(Actions.a(0f,0f), Actions.b(1.0f, 1.0f, 0.3f))
	                ,Actions.a(Actions.b(0f)
	                		, Actions.a(true)
	                		, Actions.d(1.0f, 0.3f)
	                )
	    				));
	    effectLayer.addActor(amountLabel);

		// Fly to the target, shrink away, notify the caller and remove the effect
		effectLayer.addAction(Actions.a(Actions.c(1.5f), 
				Actions.a(targetPosition.d, targetPosition.e, Align.center, 0.5f),
				 Actions.b(0f,0f,0.1f), 				
				callback,				
				Actions.a(new Runnable() {
					@Override
					public void run() {
						// This remove() is MoneyWinEffect's own, so the backdrop is detached too.
						// The callback has already run by this point.
						remove();
					}
				})));
		// The sound plays when the effect is constructed, not when it is added to a stage.
		UiHelper.playSound(Assets.openRewardSound);
	}
}
