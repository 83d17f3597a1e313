/*
 * Builds a modal help dialog: a dark full-screen backdrop and a panel holding a background image,
 * a localized title, a wrapping info label and an OK button. It starts hidden with the panel 300
 * units above center. show slides the panel to center while fading the backdrop and panel in. The
 * OK button calls hide, which reverses both and hides the group once the slide ends. Set the text
 * with showInfo before show.
 */
package com.game.bots.ui;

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
import com.game.UiHelper;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

public class HowToPlayDialog extends Group {

	public ActorBackgroundOpacity backdrop;
	public Group panel;
	public Group okButton;

	public Image howToImage;
	public Label infoLabel;

	public HowToPlayDialog() {
		initViews();
		// Turns on color markup for the shared outline font, so it affects every label drawn with
		// that font, not only this dialog.
		Assets.fontOutline.getData().markupEnabled = true;
	}

	public void initViews() {
		backdrop = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
		backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
		addActor(backdrop);

		panel = new Group();
		panel.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center);
		addActor(panel);

		howToImage = GUI.createImage(Assets.dialogShortTexture);
		howToImage.setPosition(0, 0, Align.center);
		panel.addActor(howToImage);

		buildContent();
		bindOkButton();
		setVisible(false);
	}

	public void buildContent() {
		Label titleLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("howToPlay"), Constants.redColor, 0.7f);
		// The title sits 60 units below the image's top edge and the button 60 above its bottom
		// edge, both measured from the panel origin at the image center.
		titleLabel.setPosition(0, howToImage.getHeight() / 2 - 60, Align.center);
		panel.addActor(titleLabel);

		infoLabel = GUI.createLabel(Assets.fontOutline, "", Constants.whiteColor, 0.5f);
		infoLabel.setPosition(-howToImage.getWidth() * 0.45f, 0, Align.center);
		// The width is 90% of the image, so wrapped text stays inside the panel.
		infoLabel.setWidth(howToImage.getWidth() * 0.9f);
		infoLabel.setWrap(true);
		panel.addActor(infoLabel);

		okButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"), "OK", Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
		okButton.setPosition(0, -howToImage.getHeight() / 2 + 60, Align.center);
		panel.addActor(okButton);
	}

	public void bindOkButton() {
		UiHelper.addClickAction(okButton, new RunnableAction() {
			@Override
			public void run() {
				hide();
			}
		});
	}

	// Shows the localized text stored under "<key>Info"
	public void showInfo(String key) {
		String info = Util.locale.get(String.format("%sInfo", key));
		infoLabel.setText(info);
	}

	public void show() {
		setVisible(true);
		// The fade and the slide are added as separate actions, so they run together over the same
		// 0.3 seconds.
		backdrop.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
		panel.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
		panel.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
	}

	public void hide() {
		backdrop.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
		panel.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));

		// setVisible(false) is sequenced after the slide, so the group stays visible until the
		// panel has moved back off center.
		panel.addAction(Actions.sequence(
				Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
				new RunnableAction() {
					@Override
					public void run() {
						setVisible(false);
					}
				}));
	}
}
