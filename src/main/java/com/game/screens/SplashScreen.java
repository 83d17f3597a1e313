/*
 * Shows a splash layout of background, loading wheel and logo, recording the construction time in
 * milliseconds. Each update compares the current time with that mark and, once at least 1000 ms
 * have passed, queues a single finishing action on bgImage; finishQueued keeps it from being
 * queued again. The optional onFinish runnable decides where the screen goes next.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Constants;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

import java.util.Calendar;

public class SplashScreen extends BaseGdxScreen {

	public IScreenProxy screenProxy;

	Image bgImage;
	public long createdTime;
	boolean finishQueued;

	public Runnable onFinish = null;

	public SplashScreen(IScreenProxy screenProxy, Runnable onFinish) {
		// The delegating constructor builds the layout before onFinish is set; onFinish is read
		// only later when the queued action runs.
		this(screenProxy);
		this.onFinish = onFinish;
	}

	public SplashScreen(IScreenProxy screenProxy) {
		this.screenProxy = screenProxy;
		createdTime = Calendar.getInstance().getTimeInMillis();
		buildLayout();
	}

	@Override
	public void update() {
		super.update();

		// check time
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// From one second after construction, one update queues a runnable on bgImage. It runs
		// onFinish if one was given, otherwise it goes to the home screen.
		if (currentTime - createdTime >= 1000 && !finishQueued) {
			finishQueued = true;
			// The runnable runs when the stage next acts on bgImage, not inside this update call.
			bgImage.addAction(new RunnableAction() {
				@Override
				public void run() {
					if (onFinish != null) {
						onFinish.run();
					} else {
						screenProxy.goHomeScreen();
					}
				}
			});
		}
	}

	public void buildLayout() {
		// set bg
		bgImage = GUI.createImage(new Texture(Gdx.files.internal("images/backgrounds/bg1.jpg")),
				Constants.screenWidth, Constants.screenHeight);
		// Sized to the screen and anchored at the origin, so it covers the whole screen.
		bgImage.setPosition(0, 0);
		stage.addActor(bgImage);

		// set loadingWheel
		Texture loadingWheelTexture = new Texture(Gdx.files.internal("images/loadingWheel.png"));
		loadingWheelTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Image loadingWheel = GUI.createImage(loadingWheelTexture);
		// The loading wheel sits 100 units below centre and the logo 200 above, with the logo
		// drawn at 0.55 of the screen width after its 1.1 scale.
		loadingWheel.setPosition(Constants.centerPosition.x, Constants.centerPosition.y - 100, Align.center);
		stage.addActor(loadingWheel);

		// set logo
		Texture logoTexture = new Texture(Gdx.files.internal("images/logo.png"));
		logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Image logoImage = GUI.createImage(logoTexture);
		Util.setActualSizeByWidth(logoImage, Constants.screenWidth / 2f);
		logoImage.setScale(1.1f);
		logoImage.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 200, Align.center);
		stage.addActor(logoImage);
	}

}
