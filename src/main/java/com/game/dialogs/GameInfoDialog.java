/*
 * Modal panel that shows which game modes are active and what the current bet is. The constructor
 * builds a dark backdrop and a panel parked 300 units above centre, fills the panel, then hides
 * the whole group. show makes the group visible and slides and fades the panel to the centre in
 * 0.3 s. The close button clears BotManager.ready and calls hide, which reverses the slide and
 * fade and makes the group invisible once the move ends.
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
import com.game.screens.GameMenuScreen;

import core.classes.ActorBackgroundOpacity;
import core.classes.GUI;
import core.classes.Util;

public class GameInfoDialog extends Group {

    public GameMenuScreen screen;
    public Image panelImage;
    public ActorBackgroundOpacity backdrop;
    public Group panel;
    public Label coinsLabel;
    public Group closeButton;
    public double amount;
    public Image coinImage;

    public GameInfoDialog(GameMenuScreen _screen) {
        screen = _screen;
        amount = 0;

        buildLayout();
    }

    public void buildLayout() {

        backdrop = new ActorBackgroundOpacity(Constants.screenWidth, Constants.screenHeight, new Color(0, 0, 0, 0.8f));
        backdrop.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        addActor(backdrop);

        panel = new Group();
        // The panel starts above centre so that show can slide it down into place.
        panel.setPosition(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center);
        addActor(panel);

        panelImage = GUI.createImage(Assets.dialogShortTexture);
        panelImage.setPosition(0, 0, Align.center);
        panel.addActor(panelImage);

        buildContent();
        addListeners();

        // Built hidden, so nothing is drawn until show is called.
        setVisible(false);
    }

    public void buildContent() {

        Label title = GUI.createLabel(Assets.fontOutline, Util.locale.get("gameInformation"), Constants.redColor, 0.7f);
        title.setPosition(0, panelImage.getHeight() / 2 - 60, Align.center);
        panel.addActor(title);

        Group modes = new Group();
        int availableCount = 0;

        // Checks the first nine entries of Constants.modeNames; a row is added only for modes that
        // BotManager.isPlaying accepts.
        for (int i = 0; i < 9; ++i) {

            String currentName = Constants.modeNames.get(i);

            if (BotManager.isPlaying(currentName)) {
                Group modeRow = new Group();
                // Rows run left to right, 160 units apart, placed by a running count; for example,
                // the third playing mode sits at x = 320.
                modeRow.setPosition(availableCount * 160, 0, Align.center);

                Image modeImage = GUI.createImage(Assets.playSelectModeAtlas.findRegion(currentName));
                modeImage.setPosition(modeImage.getHeight() / 2, 0, Align.center);
                modeRow.addActor(modeImage);

                Label modeLabel = GUI.createLabel(Assets.fontOutline, Util.locale.get(currentName), 0.4f);
                modeLabel.setPosition(modeImage.getHeight() / 2, -modeImage.getHeight() / 3, Align.center);
                modeRow.addActor(modeLabel);

                modes.addActor(modeRow);
                availableCount += 1;
            }

        }

        // When no mode is playing, a single "noMode" label takes the place of the rows.
        if (availableCount == 0) {
            Label none = GUI.createLabel(Assets.fontOutline, Util.locale.get("noMode"), 0.7f);
            none.setPosition(0, 0, Align.center);
            modes.addActor(none);
        }

        // Shifts the row strip left by half its total step width: with 3 rows, 3 * -160 / 2 =
        // -240. With no rows the offset is 0.
        modes.setPosition(availableCount * -160 / 2, panelImage.getHeight() / 10, Align.center);
        panel.addActor(modes);

        coinImage = GUI.createImage(Assets.commonAtlas.findRegion("coin"), 60, 60);
        coinImage.setPosition(-15, -panelImage.getHeight() / 5, Align.right);
        panel.addActor(coinImage);

        // The text is taken from BotManager.betAmount once, at build time; no method here updates
        // it.
        coinsLabel = GUI.createLabel(Assets.fontOutline, Util.convertMoneyToShortString(BotManager.betAmount), Constants.redColor, 0.8f);
        coinsLabel.setPosition(15, -panelImage.getHeight() / 5, Align.left);
        coinsLabel.setAlignment(Align.left);
        panel.addActor(coinsLabel);

        closeButton = GUI.createButton(Assets.commonAtlas.findRegion("btnRed"), Util.locale.get("close"), Constants.mediumButtonSize.x, Constants.mediumButtonSize.y, Assets.fontOutline, 0.45f);
        closeButton.setPosition(0, -panelImage.getHeight() / 2 + 60, Align.center);
        panel.addActor(closeButton);

    }

    public void addListeners() {

        UiHelper.addClickAction(closeButton, new RunnableAction() {
            public void run() {
                // Clears BotManager.ready on close, the same way QuitDialog's continue button
                // does.
                BotManager.ready = false;
                hide();
            }
        });

    }

    public void show() {

        setVisible(true);
        // Fades alpha back to 1, which is needed after hide has left both actors at 0.
        backdrop.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
        panel.addAction(Actions.alpha(1, 0.3f, Interpolation.sine));
        // Slides the panel down to the centre from the raised position set at build time or by
        // hide, 300 units up.
        panel.addAction(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y, Align.center, 0.3f, Interpolation.fastSlow));

    }

    public void hide() {

        backdrop.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        panel.addAction(Actions.alpha(0, 0.3f, Interpolation.sine));
        // The step that makes the group invisible is chained after the move, so the slide finishes
        // on screen first; the alpha fades run alongside it as separate actions.
        panel.addAction(Actions.sequence(Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 300, Align.center, 0.3f, Interpolation.fastSlow), new RunnableAction() {
            @Override
            public void run() {
                setVisible(false);
            }
        }));

    }

}
