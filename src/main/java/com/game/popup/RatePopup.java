/*
 * Builds a rating prompt: a dimmed backdrop and a dialog with title, message, five stars and
 * close/continue buttons, invisible until show is called. show fades both layers in and slides the
 * dialog down to the screen centre. hide fades them out, slides the dialog back up and makes the
 * group invisible when the slide ends. Picking four or five stars, or pressing continue, also
 * opens the store page through Gdx.net.
 */
package com.game.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.screens.PlayScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

import java.util.ArrayList;

public class RatePopup extends Group {
	public ActorBackgroundOpacity background;
	public Group content;
	public Group closeButton;
	public Group continueButton;
	public Image logo;
	public ArrayList<Image> stars;
	public PlayScreen callback;

	public RatePopup(PlayScreen callback) {
		this.callback = callback;
		buildUi();
	}

	public void buildUi() {
		background = new ActorBackgroundOpacity(Constants.screenWidth,
				Constants.screenHeight, new Color(0f, 0f, 0f, 0.8f));
		background.setPosition(Constants.centerPosition.x,
				Constants.centerPosition.y, Align.center);
		addActor(background);

		content = new Group();
		// The dialog starts 300 units above centre, the same offset hide returns it to, so every
		// show slides the same distance.
		content.setPosition(Constants.centerPosition.x,
				Constants.centerPosition.y + 300, Align.center);
		addActor(content);

		logo = GUI.createImage(Assets.dialogShortTexture);
		logo.setPosition(0, 0, Align.center);
		content.addActor(logo);

		buildButtons();
		bindButtons();

		setVisible(false);
	}

	public void buildButtons() {
		Label title = GUI.createLabel(Assets.fontOutline,
				Util.locale.get("gameTitle"), Constants.redColor, 0.7f);
		// The title sits 60 units below the dialog's top edge and the buttons 60 above its bottom
		// edge, both measured from the logo texture's height.
		title.setPosition(0, logo.getHeight() / 2 - 60, Align.center);
		content.addActor(title);

		Label info = GUI.createLabel(Assets.fontOutline,
				Util.locale.get("rate"), Color.WHITE, 0.5f);
		info.setPosition(0, 100, Align.center);
		content.addActor(info);

		buildStars();

		closeButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"),
				Util.locale.get("close"), Constants.mediumButtonSize.x,
				Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
		closeButton.setPosition(-140, -logo.getHeight() / 2 + 60, Align.center);
		content.addActor(closeButton);

		continueButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"),
				Util.locale.get("continue"), Constants.mediumButtonSize.x,
				Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
		continueButton.setPosition(140, -logo.getHeight() / 2 + 60,
				Align.center);
		content.addActor(continueButton);
	}

	public void buildStars() {
		stars = new ArrayList<Image>();
		for (int i = 0; i < 5; i++) {
			// The loop counter is copied to a final local so each click handler keeps its own star
			// number.
			final int index = i;
			Image star = GUI.createImage(Assets.commonAtlas.findRegion("starBack"), 80,
					80);
			// Stars are spaced 90 apart around the centre: i from 0 to 4 gives x -180, -90, 0, 90,
			// 180.
			star.setPosition((i - 2) * 90, -50, Align.center);
			stars.add(star);
			content.addActor(star);
			UiHelper.addClickAction(star, new RunnableAction() {
				@Override
				public void run() {
					highlightStars(index);
					hide();
					// index is zero-based, so 3 and 4 mean four or five stars. Lower ratings only
					// close the prompt.
					if(index >= 3) {
						openStore();
					}
				}
			});
		}
	}

	/**
	 * Stars 0 through num inclusive get the filled image, so num 2 lights three stars. num must
	 * stay below the list size of 5.
	 */
	public void highlightStars(int num) {
		for (int i = 0; i <= num; i++) {
			stars.get(i).setDrawable(
					new TextureRegionDrawable(Assets.commonAtlas
							.findRegion("starFront")));
		}
	}

	public void bindButtons() {
		UiHelper.addClickAction(closeButton, new RunnableAction() {
			@Override
			public void run() {
				hide();
			}
		});

		UiHelper.addClickAction(continueButton, new RunnableAction() {
			@Override
			public void run() {
				hide();
				openStore();
			}
		});
	}

	public void show() {
		setVisible(true);
		background.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
		content.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
		// The fade and the slide are separate actions on content and run at the same time over 0.3
		// s.
		content.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
	}

	public void hide() {
		background.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
		content.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
		content.addAction(Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x,
				Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
                new RunnableAction() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                }));
	}

	/**
	 * Any exception from opening the URI is caught and printed, so a failed open leaves the game
	 * running.
	 */
	public void openStore() {
        try {
            Gdx.net.openURI("https://play.google.com/store/apps/details?id=game.uno");
        } catch (Exception e) {
            System.out.println("Can not open store");
        }
	}
}
