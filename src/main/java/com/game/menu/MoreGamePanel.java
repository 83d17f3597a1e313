/*
 * Shows a modal card with a link to another game over a dimmed backdrop. The constructor builds
 * the whole actor tree once and leaves the panel invisible. show() slides the card down from 300
 * units above screen centre while fading it in. hide() reverses that and makes the panel invisible
 * at the end, so the same instance can be shown again. Tapping the game image opens its store
 * page, and the close button calls hide().
 */
package com.game.menu;

import com.badlogic.gdx.Gdx;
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
import com.game.screens.HomeScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

public class MoreGamePanel extends Group {
    public Group contentGroup;
    public Group closeButton;
    public Image cardImage;
    public ActorBackgroundOpacity backdrop;
    public HomeScreen screen;

    public MoreGamePanel(HomeScreen screen) {
        this.screen = screen;
        this.buildLayout();
    }

    public void buildLayout() {
        // A full-screen backdrop at 80% black dims everything behind the card.
        this.backdrop = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
        this.backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        this.addActor(this.backdrop);

        this.contentGroup = new Group();
        // The content starts 300 units above centre. This is the point show() animates from and
        // hide() returns to.
        this.contentGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center);
        this.addActor(this.contentGroup);

        this.cardImage = GUI.createImage(Assets.dialogShortTexture);
        // Children of contentGroup are laid out relative to this card, whose centre sits at the
        // group origin.
        this.cardImage.setPosition(0, 0, Align.center);
        this.contentGroup.addActor(this.cardImage);

        // buildContent must run before bindCloseAction, because it creates the closeButton that
        // the binding attaches to.
        this.buildContent();

        this.bindCloseAction();

        this.setVisible(false);
    }

    public void buildContent() {
        //title
        Label titleLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get("moreGame"), Constants.redColor, 0.7f);
        // The title is placed 60 units below the card's top edge; for example, a 400-tall card
        // puts it at y = 140.
        titleLabel.setPosition(0, this.cardImage.getHeight() / 2 - 60, Align.center);
        this.contentGroup.addActor(titleLabel);

        //Pikachu
        Image pikachuImage = GUI.createImage(Assets.moreGameAtlas.findRegion("pikachu"), 160, 160);
        pikachuImage.setPosition(0, -20, Align.center);
        this.contentGroup.addActor(pikachuImage);

        UiHelper.addClickAction(pikachuImage, new RunnableAction() {
            @Override
            public void run() {
                openStoreListing("com.example.moregame");
            }
        });

        //close button
        this.closeButton = GUI.createButton(
                Assets.commonAtlas.findRegion("btnRed"),
                Util.locale.get("close"),
                Constants.mediumButtonSize.x,
                Constants.mediumButtonSize.y,
                Assets.fontOutline, 0.45f);
        // Mirrors the title, sitting 60 units above the card's bottom edge.
        this.closeButton.setPosition(0, -this.cardImage.getHeight() / 2 + 60, Align.center);
        this.contentGroup.addActor(this.closeButton);
    }

    public void bindCloseAction() {
        UiHelper.addClickAction(this.closeButton, new RunnableAction() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    /**
     * Builds a Google Play details URL from the package id and hands it to the platform. Any
     * exception is caught and only logged, so a failed open leaves the panel as it is.
     */
    public void openStoreListing(String appId) {
        try {
            Gdx.net.openURI(String.format("https://play.google.com/store/apps/details?id=%s", appId));
        } catch (Exception e) {
            System.out.println("Can not open store");
        }
    }

    public void show() {
        this.setVisible(true);

        this.backdrop.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
        this.contentGroup.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));

        // Runs alongside the two fades, so the card slides and fades in over the same 0.3 seconds.
        this.contentGroup.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        this.backdrop.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        this.contentGroup.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));

        // Visibility is dropped only after the slide finishes, so the fade and slide out are seen
        // before the panel disappears.
        this.contentGroup.addAction(Actions.sequence(
                Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
                new RunnableAction() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                }
        ));
    }
}
