/*
 * Draws the equipped background and then shows a LanguageDialog on top, handing onFinish to that
 * dialog; this screen does nothing else with onFinish.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.Constants;
import com.game.bots.ui.LanguageDialog;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.sdk.screens.BaseGdxScreen;

public class TransitionScreen extends BaseGdxScreen {

	LanguageDialog languageDialog;
	Runnable onFinish = null;

	public TransitionScreen(Runnable onFinish) {
		this.onFinish = onFinish;
		buildScreen();
	}

	public void buildScreen() {

		Image bg = GUI.createImage(
				BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
		// Ten units larger than the screen, anchored at the origin rather than centred.
		bg.setSize(Constants.screenWidth + 10, Constants.screenHeight + 10);
		bg.setPosition(0, 0);

		stage.addActor(bg);

		languageDialog = new LanguageDialog(onFinish);
		languageDialog.show();
		stage.addActor(languageDialog);

	}

}
