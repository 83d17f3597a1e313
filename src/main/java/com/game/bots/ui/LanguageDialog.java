/*
 * Shows a full-screen language picker with one LanguageOption per entry in the two parallel lists,
 * stacked vertically, plus a close button. Options call back through refresh to clear every check
 * mark before marking the one clicked. Closing runs the supplied onClose runnable if there is one.
 * Otherwise hide fades the dialog out, reloads the language and returns to the home screen.
 */
package com.game.bots.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.UnoGame;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.IGroupCommon;
import core.classes.Util;

import java.util.ArrayList;
import java.util.Arrays;

public class LanguageDialog extends Group implements Refreshable, IGroupCommon {
	/**
	 * Names and codes are matched by index, so both lists must keep the same length and order.
	 */
	public static ArrayList<String> languageNames = new ArrayList<>(Arrays
			.asList("English", "Español", "Indonesian", "Português", "Tiếng Việt"));

	public static ArrayList<String> languageCodes = new ArrayList<>(Arrays.asList("en", "es", "id", "pt", "vi"));

	public Group optionsGroup;
	public Group closeButton;
	public ActorBackgroundOpacity backdrop;
	public Runnable onClose = null;

	public void show() {
		setVisible(true);
		backdrop.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
		optionsGroup.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
		optionsGroup.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
	}

	public void hide() {
		backdrop.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
		optionsGroup.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));

		// Only the visibility change waits for the slide. The language reload and screen change
		// below run straight away, not after the 0.3 seconds.
		optionsGroup.addAction(Actions.sequence(
				Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
				new RunnableAction() {
					@Override
					public void run() {
						setVisible(false);
					}
				}));
		// Apply the selected language and rebuild the home screen
		Util.loadLanguage();	
		UnoGame.getInstance().goHomeScreen();
	}

	public LanguageDialog() {
		init();
	}

	public LanguageDialog(Runnable onClose) {
		this.onClose = onClose;
		init();
	}

	@Override
	public void init() {
		initElements();
		initEvents();
		initData();
		setVisible(false);
	}

	@Override
	public void initElements() {
		backdrop = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight,
				new Color(0, 0, 0, 0.95f));
		addActor(backdrop);

		optionsGroup = new Group();
		optionsGroup.setPosition(Constants.screenWidth / 2f, Constants.screenHeight / 2f, Align.center);
		addActor(optionsGroup);
		// Options are spaced 120 units apart with the middle index at center. With five languages
		// middleIndex is 2, so index 0 sits 240 above center and index 4 sits 240 below.
		int middleIndex = languageNames.size() / 2;
		for (int i = 0; i < languageNames.size(); i++) {
			String language = languageNames.get(i);
			String langCode = languageCodes.get(i);
			LanguageOption option = new LanguageOption(this, language, langCode);

			int relativePosition = middleIndex - i;
			int yPosition = relativePosition * 120;
			option.setPosition(0, yPosition, Align.center);

			optionsGroup.addActor(option);
		}

		closeButton = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), Util.locale.get("close"), 450, 120,
				Assets.fontOutline, 0.5f);
		// With five languages the button sits (5 + 1) * 60 = 360 units below center, just under
		// the lowest option at 240 below.
		closeButton.setPosition(Constants.screenWidth / 2f, Constants.screenHeight / 2f - (languageNames.size() + 1) * 60,
				Align.center);
		addActor(closeButton);
	}

	@Override
	public void initEvents() {
		UiHelper.addClickAction(closeButton, new RunnableAction() {
			@Override
			public void run() {
				// A given onClose replaces hide entirely, so hide, with its language reload and
				// home-screen switch, is not called from here.
				if (onClose != null)
					onClose.run();
				else
					hide();
			}
		});
	}

	@Override
	public void refresh() {
		for (Actor child : optionsGroup.getChildren()) {
			// Every child of optionsGroup is cast to LanguageOption, so this group must hold
			// nothing else.
			LanguageOption languageOption = (LanguageOption) child;
			languageOption.showUnchecked();
		}
	}

	@Override
	public void initData() {
	}
}
