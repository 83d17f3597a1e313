/*
 * Confirmation panel for leaving a match, warning that quitting costs coins. It is built like the
 * info dialog: a dark backdrop, and a panel placed 300 units above centre holding a title, the
 * alert text, an amount label and two buttons. The whole group starts hidden. Quit charges amount
 * to the user's wallet, then calls screen.onQuitClicked. Continue clears BotManager.ready and
 * slides the panel away with hide.
 */
package com.game.dialogs;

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
import com.game.bots.BotManager;
import com.game.data.GameData;
import com.game.screens.GameMenuScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

public class QuitDialog extends Group {

    public GameMenuScreen screen;
    public Image panelImage;
    public ActorBackgroundOpacity backdrop;
    public Group panel;
    public Label amountLabel;
    public Group quitButton;
    public Group continueButton;
    /**
     * Coins charged on quit. It starts at 0 and is passed negated to changeWallet, so a value of
     * 50 removes 50.
     */
    public double amount;

    public QuitDialog(GameMenuScreen _screen) {

        screen = _screen;
        amount = 0;

        buildLayout();

    }

    public void buildLayout() {

        backdrop = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
        backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        addActor(backdrop);

        panel = new Group();
        panel.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center);
        addActor(panel);

        panelImage = GUI.createImage(Assets.dialogShortTexture);
        panelImage.setPosition(0, 0, Align.center);
        panel.addActor(panelImage);

        buildButtons();
        addListeners();

        setVisible(false);

    }

    public void buildButtons() {

        Label title = GUI.createLabel(Assets.fontOutline, Util.locale.get("back"), Constants.redColor, 0.7f);
        title.setPosition(0, panelImage.getHeight() / 2 - 60, Align.center);
        panel.addActor(title);

        Label subtitle = GUI.createLabel(Assets.fontOutline, Util.locale.get("quitAlert"), com.badlogic.gdx.graphics.Color.WHITE, 0.5f);
        subtitle.setPosition(0, 100, Align.center);
        panel.addActor(subtitle);

        // Shows "-0" at build time; the methods here never rewrite it from amount.
        amountLabel = GUI.createLabel(Assets.fontOutline, "-0", Constants.redColor, 0.8f);
        amountLabel.setPosition(0, -50, Align.center);
        panel.addActor(amountLabel);

        quitButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"), Util.locale.get("quit"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        // The buttons sit 140 units either side of centre, 60 units above the panel's bottom edge.
        quitButton.setPosition(-140, -panelImage.getHeight() / 2 + 60, Align.center);
        panel.addActor(quitButton);

        continueButton = GUI.createButton(Assets.commonAtlas.findRegion("btnGreen"), Util.locale.get("continuePlay"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        continueButton.setPosition(140, -panelImage.getHeight() / 2 + 60, Align.center);
        panel.addActor(continueButton);

    }

    public void addListeners() {

        UiHelper.addClickAction(quitButton, new RunnableAction() {
            public void run() {
                // The wallet changes before the screen handles the quit.
                GameData.getInstance().userData.changeWallet(-amount);
                screen.onQuitClicked();
            }
        });

        UiHelper.addClickAction(continueButton, new RunnableAction() {
            public void run() {
                // Continuing charges nothing; only the quit button touches the wallet.
                BotManager.ready = false;
                hide();
            }
        });

    }

    public void hide() {

        backdrop.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        panel.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        // As in the info dialog, the panel returns 300 units up, and the group turns invisible
        // only after that move ends.
        panel.addAction(Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow), new RunnableAction() {
            @Override
            public void run() {
                setVisible(false);
            }
        }));
        
    }

}
