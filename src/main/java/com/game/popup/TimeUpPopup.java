/*
 * Plays a one-shot time-up animation, then runs the action the caller supplies. A clock with a
 * time-up label drops from the top edge to the centre over a faint dark backdrop. It shakes, loses
 * its label, then grows fivefold while fading out. All steps are scheduled in the constructor, so
 * nothing else needs to be called.
 */
package com.game.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

public class TimeUpPopup extends Group {
	public ActorBackgroundOpacity background;
	public Group clockGroup;

	public TimeUpPopup(RunnableAction onFinished) {

		background = new ActorBackgroundOpacity(Constants.screenWidth,
				Constants.screenHeight, new Color(0f, 0f, 0f, 0.1f));
		background.setPosition(Constants.centerPosition.x,
				Constants.centerPosition.y, Align.center);
		addActor(background);

		clockGroup = new Group();
		// The group is centred on the top edge, so only its lower half shows before the drop.
		clockGroup.setPosition(Constants.centerPosition.x,
				Constants.screenHeight, Align.center);
		addActor(clockGroup);

		final Image clock = GUI.createImage(Assets.commonAtlas.findRegion("clock"));
		clockGroup.addActor(clock);

		final Label timeUpLabel = GUI.createLabel(Assets.fontOutline,
				Util.locale.get("timeUp"), Constants.redColor);
		timeUpLabel.setPosition(0, -clock.getHeight() / 2 - 70, Align.center);
		clockGroup.addActor(timeUpLabel);

		clockGroup.addAction(Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x, // drop down
				Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the clock alone, so the group's position stays fixed while
                        // it turns. onFinished is placed directly after the fivefold scale, so it
                        // runs on the clock about 1.85 s after construction (0.3 drop, 0.5 wait,
                        // 0.25 shake, 0.5 wait, 0.3 scale).
                        clock.addAction(Actions.sequence(Actions.delay(0.5f), // shake
                                Actions.rotateTo(-3, 0.05f), Actions.rotateTo(3, 0.05f), Actions.rotateTo(-3, 0.05f),
                                Actions.rotateTo(3, 0.05f), Actions.rotateTo(0, 0.05f), Actions.delay(0.5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The label is removed before scaling so only the clock
                                        // grows and fades.
                                        timeUpLabel.remove();
                                    }
                                }),

								Actions.parallel(Actions.sequence( // scale up and fade out
										Actions.scaleTo(5, 5, 0.3f), onFinished),
										Actions.alpha(0, 0.3f))));
					}
				})));
    }
}
