/*
 * Draws the offline play button with a small fan of five stacked card images that repeatedly
 * spreads out and folds back. The constructor adds the button image and binds the tap handler,
 * which logs an event and opens the mode selection screen. It then builds the cards and their
 * endless animation on the group itself. The card images are added after the background, so they
 * draw on top of it.
 */
package com.game.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import com.game.Assets;
import com.game.UiHelper;
import com.game.UnoGame;
import core.classes.GUI;
import core.classes.Util;
import core.sdk.platform.PlatformProxy;

public class PlayOfflineButton extends Group {
    public static float BUTTON_WIDTH = 318;
    public static float BUTTON_HEIGHT = 109;

    public Image image;

    public PlayOfflineButton() {
        this.buildImage();
        this.setupClickHandler();

        this.startIconAnimation();
    }

    public void buildImage() {
        this.image = GUI.createImage(Assets.commonAtlas.findRegion("playOffline"));
        this.image.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        this.image.setPosition(0, 0, Align.center);
        this.addActor(this.image);
    }

    public void setupClickHandler() {
        // Bound to the whole group, so taps on the card images also start offline play.
        UiHelper.addClickAction(this, new RunnableAction() {
            @Override
            public void run() {
                PlatformProxy.getInstance().analyticsController.trackCustomEvent("btn_offline");
                UnoGame.getInstance().goSelectModeScreen();
            }
        });
    }

    public void startIconAnimation() {
        // Initial regions for the five cards. The loop later swaps only the first three.
        Image cardIcon1 = GUI.createImage(Assets.cardAtlas.findRegion("2-12"));
        Image cardIcon2 = GUI.createImage(Assets.cardAtlas.findRegion("3-11"));
        Image cardIcon3 = GUI.createImage(Assets.cardAtlas.findRegion("0-10"));
        Image cardIcon4 = GUI.createImage(Assets.cardAtlas.findRegion("0-13"));
        Image cardIcon5 = GUI.createImage(Assets.cardAtlas.findRegion("1-13"));

        // All five cards share one position, 60 units in from the button's left edge and 167 above
        // its centre, so they start as a single stack.
        cardIcon1.setPosition(-BUTTON_WIDTH / 2f + 60, 167, Align.center);
        cardIcon2.setPosition(-BUTTON_WIDTH / 2f + 60, 167, Align.center);
        cardIcon3.setPosition(-BUTTON_WIDTH / 2f + 60, 167, Align.center);
        cardIcon4.setPosition(-BUTTON_WIDTH / 2f + 60, 167, Align.center);
        cardIcon5.setPosition(-BUTTON_WIDTH / 2f + 60, 167, Align.center);

        // Rotating about the bottom edge makes the cards pivot from a shared base as they fan out.
        cardIcon1.setOrigin(Align.bottom);
        cardIcon2.setOrigin(Align.bottom);
        cardIcon3.setOrigin(Align.bottom);
        cardIcon4.setOrigin(Align.bottom);
        cardIcon5.setOrigin(Align.bottom);

        cardIcon1.setScale(0.37f);
        cardIcon2.setScale(0.37f);
        cardIcon3.setScale(0.37f);
        cardIcon4.setScale(0.37f);
        cardIcon5.setScale(0.37f);

        // All cards start tilted at 70 degrees. Card 1 never rotates after this, so it forms the
        // fixed end of the fan.
        cardIcon1.setRotation(70);
        cardIcon2.setRotation(70);
        cardIcon3.setRotation(70);
        cardIcon4.setRotation(70);
        cardIcon5.setRotation(70);

        this.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                // Each of the first three cards gets a new region. Its prefix comes from
                // Util.getRandomNumberInRange(0, 3), and its suffix stays fixed.
                cardIcon1.setDrawable(new SpriteDrawable(new Sprite(Assets.cardAtlas.findRegion(Util.getRandomNumberInRange(0, 3) + "-12"))));
                cardIcon2.setDrawable(new SpriteDrawable(new Sprite(Assets.cardAtlas.findRegion(Util.getRandomNumberInRange(0, 3) + "-11"))));
                cardIcon3.setDrawable(new SpriteDrawable(new Sprite(Assets.cardAtlas.findRegion(Util.getRandomNumberInRange(0, 3) + "-10"))));

                // Resetting cards 2 to 5 to 70 degrees makes every cycle fan out from the same
                // angle.
                cardIcon2.setRotation(70);
                cardIcon3.setRotation(70);
                cardIcon4.setRotation(70);
                cardIcon5.setRotation(70);

                // Each card turns 14 degrees further than the previous one, at 0.3 s per 14
                // degrees, so the fan spreads at one speed. From 70 degrees, the cards end at 56,
                // 42, 28 and 14 degrees.
                cardIcon2.addAction(Actions.rotateBy(-14, 0.3f, Interpolation.swing));
                cardIcon3.addAction(Actions.rotateBy(-28, 0.6f, Interpolation.swing));
                cardIcon4.addAction(Actions.rotateBy(-42, 0.90000004f, Interpolation.swing));
                cardIcon5.addAction(Actions.rotateBy(-56, 1.2f, Interpolation.swing));
            }
        }), Actions.delay(5), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Folding back uses the same angles at 0.2 s per step, returning every card to 70
                // degrees. The 0.8 s delay that follows matches the slowest fold, so the next
                // cycle starts after it ends.
                cardIcon2.addAction(Actions.rotateBy(14, 0.2f, Interpolation.swing));
                cardIcon3.addAction(Actions.rotateBy(28, 0.4f, Interpolation.swing));
                cardIcon4.addAction(Actions.rotateBy(42, 0.6f, Interpolation.swing));
                cardIcon5.addAction(Actions.rotateBy(56, 0.8f, Interpolation.swing));
            }
        }), Actions.delay(0.8f))));

        // Adding the cards after the loop is scheduled works, because actions only run when the
        // stage acts.
        this.addActor(cardIcon1);
        this.addActor(cardIcon2);
        this.addActor(cardIcon3);
        this.addActor(cardIcon4);
        this.addActor(cardIcon5);
    }
}
