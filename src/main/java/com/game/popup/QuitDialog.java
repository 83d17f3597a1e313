/*
 * Asks the player to confirm leaving a game in progress. It shows a warning, the coin cost of
 * quitting, and quit and continue buttons. setCost sets both the displayed cost and the amount the
 * quit button takes from the wallet; until it is called, the cost is 0 and the label reads "-0".
 * Quit deducts the cost and asks the owner to return home, while continue sets BotManager.ready to
 * false and slides the panel away. show and hide use the same fade and slide from 300 units above
 * centre as the other dialogs.
 */
package com.game.popup;

import static com.game.Constants.centerPosition;
import static com.game.Constants.mediumButtonSize;
import static com.game.Constants.redColor;
import static com.game.Constants.screenHeight;
import static com.game.Constants.screenWidth;
import static com.game.UiHelper.addClickAction;
import static core.classes.GUI.createButton;
import static core.classes.GUI.createImage;
import static core.classes.GUI.createLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.bots.BotManager;
import com.game.data.GameData;
import com.game.screens.PlayScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.Util;

public class QuitDialog extends Group {
    public ActorBackgroundOpacity background;
    public Group quitButton;
    public Group continueButton;
    public Image panelImage;
    public Group content;
    public Label costLabel;
    public double cost;

    public PlayScreen owner;

    public QuitDialog(PlayScreen owner) {
        super();

        this.owner = owner;
        this.cost = 0;

        buildLayout();
    }

    public void buildLayout() {
        background = new ActorBackgroundOpacity(screenWidth, screenHeight, new Color(0, 0, 0, 0.8f));
        background.setPosition(centerPosition.x, centerPosition.y, Align.center);
        addActor(background);

        content = new Group();
        content.setPosition(centerPosition.x, centerPosition.y + 300, Align.center);
        addActor(content);

        panelImage = createImage(Assets.dialogShortTexture);
        panelImage.setPosition(0, 0, Align.center);
        content.addActor(panelImage);

        buildContent();
        bindListeners();

        setVisible(false);
    }

    public void buildContent() {
        Label titleLabel = createLabel(Assets.fontOutline, Util.locale.get("back"), redColor, 0.7f);
        titleLabel.setPosition(0, panelImage.getHeight() / 2 - 60, Align.center);
        content.addActor(titleLabel);

        Label messageLabel = createLabel(Assets.fontOutline, Util.locale.get("quitAlert"), Color.WHITE, 0.5f);
        messageLabel.setPosition(0, 100, Align.center);
        content.addActor(messageLabel);

        // This text matches the constructor's cost of 0 and is replaced whenever setCost runs.
        costLabel = createLabel(Assets.fontOutline, "-0", redColor, 0.8f);
        costLabel.setPosition(0, -50, Align.center);
        content.addActor(costLabel);

        quitButton = createButton(Assets.commonAtlas.findRegion("btnRed"), Util.locale.get("quit"), mediumButtonSize.x, mediumButtonSize.y, Assets.fontOutline, 0.45f);
        // The quit and continue buttons sit 140 units either side of centre, 60 units above the
        // panel's bottom edge.
        quitButton.setPosition(-140, -panelImage.getHeight() / 2 + 60, Align.center);
        content.addActor(quitButton);

        continueButton = createButton(Assets.commonAtlas.findRegion("btnGreen"), Util.locale.get("continuePlay"), mediumButtonSize.x, mediumButtonSize.y, Assets.fontOutline, 0.45f);
        continueButton.setPosition(140, -panelImage.getHeight() / 2 + 60, Align.center);
        content.addActor(continueButton);
    }

    public void bindListeners() {
        addClickAction(quitButton, new RunnableAction() {
            @Override
            public void run() {
                // changeWallet gets the negated cost, so after setCost(500) the wallet changes by
                // -500. This happens before the owner leaves the screen.
                GameData.getInstance().userData.changeWallet(-cost);
                // The dialog is not hidden here; leaving the play screen is left to quitToHome.
                owner.quitToHome();
            }
        });

        addClickAction(continueButton, new RunnableAction() {
            @Override
            public void run() {
                // ready is cleared before hide starts, the same as the info dialog's close button.
                BotManager.ready = false;
                hide();
            }
        });
    }

    /**
     * Keeps the stored amount and the label in step. The label is a minus sign followed by Util's
     * short money string for the value.
     */
    public void setCost(double c) {
        cost = c;
        costLabel.setText(String.format("-%s", Util.convertMoneyToShortString(cost)));
    }

    public void show() {
        setVisible(true);
        background.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));
        content.addAction(Actions.alpha(1f, 0.3f, Interpolation.sine));

        content.addAction(Actions.moveToAligned(centerPosition.x, centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));
    }

    public void hide() {
        background.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        content.addAction(Actions.alpha(0f, 0.3f, Interpolation.sine));
        content.addAction(Actions.sequence(Actions.moveToAligned(centerPosition.x, centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow),
                new RunnableAction() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                }));
    }
}
