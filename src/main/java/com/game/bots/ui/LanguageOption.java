/*
 * Represents one selectable language row: a red bar button with overlapping check and uncheck
 * icons, only one of which is visible at a time. On creation it builds its views and shows the
 * check if its code matches the stored selection. It also binds a click that stores the code and
 * asks the listener to clear all rows before checking itself.
 */
package com.game.bots.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.UiHelper;
import com.game.data.GameData;

import core.classes.GUI;

public class LanguageOption extends Group {
	public Group button;
	public Image checkIcon;
	public Image uncheckIcon;
	public String languageName;
	public String languageCode;
	public boolean selected = false;
	public Refreshable listener;

	public LanguageOption(Refreshable listener, String languageName, String languageCode) {
		this.languageName = languageName;
		this.languageCode = languageCode;
		this.listener = listener;
		setup();
	}

	public void setup() {
		// The views must exist before updateCheck toggles the icons.
		refresh();
		updateCheck();
		bindClick();
	}

	public void updateCheck() {
		if (GameData.getInstance().languageData.selectedLanguageCode.equals(languageCode))
			showChecked();
		else
			showUnchecked();
	}

	public void refresh() {
		button = GUI.createButton(Assets.commonAtlas.findRegion("barRed"), languageName, 450, 120, Assets.fontOutline, 0.5f);
		// Both icons sit at the same spot, 150 units right of the button center, so visibility
		// alone decides which one shows.
		checkIcon = GUI.createImage(Assets.commonAtlas.findRegion("check"), 50, 50);
		checkIcon.setPosition(150, 0, Align.center);
		checkIcon.setVisible(false);

		uncheckIcon = GUI.createImage(Assets.commonAtlas.findRegion("uncheck"), 50, 50);
		uncheckIcon.setPosition(150, 0, Align.center);
		uncheckIcon.setVisible(true);

		button.addActor(uncheckIcon);
		button.addActor(checkIcon);
		addActor(button);
	}

	public void showChecked() {
		checkIcon.setVisible(true);
		uncheckIcon.setVisible(false);
	}

	public void showUnchecked() {
		checkIcon.setVisible(false);
		uncheckIcon.setVisible(true);

	}

	public void bindClick() {
		// The click is bound on the whole row group rather than on the inner button.
		UiHelper.addClickAction(this, new RunnableAction() {

			@Override
			public void run() {
				GameData.getInstance().languageData.setSelectedLanguageCode(languageCode);
				// Clear all checks first, then mark this option
				listener.refresh();
				showChecked();
			}

		});
	}
}
