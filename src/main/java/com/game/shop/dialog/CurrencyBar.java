/*
 * Draws the top bar of the mode selection screen: a back button on the left that calls the
 * screen's goHome, and diamond and coin counters on the right read from GameData's user data.
 * Counters use Util's short money format. They refresh only when updateCoin or updateDiamonds is
 * called, and each of these re-reads the balance and pulses its label.
 */
package com.game.shop.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.data.GameData;
import com.game.screens.SelectModeScreen;
import com.game.bots.ui.IconLabelButton;

import core.classes.GUI;
import core.classes.Util;

public class CurrencyBar extends Group {
    public Group        rootGroup;
    public Image         backButton;
    public IconLabelButton coinLabel;
    public IconLabelButton diamondLabel;

    public SelectModeScreen screen;

    public CurrencyBar(SelectModeScreen screen) {
        this.screen = screen;
        init();
    }

    /**
     * Every widget goes into rootGroup at the origin, so their positions are screen coordinates.
     */
    public void init() {
        rootGroup = new Group();
        rootGroup.setPosition(0, 0);
        addActor(rootGroup);

        buildLabels();
        bindBackButton();
    }

    public void buildLabels() {
        backButton = GUI.createImage(Assets.commonAtlas.findRegion("btnBack"), Constants.smallButtonSize.x, Constants.smallButtonSize.y);
        // Left edge 20 units in from the screen's left side, centre 75 below the top.
        backButton.setPosition(20 + Constants.smallButtonSize.x / 2, Constants.screenHeight - 75, Align.center);
        rootGroup.addActor(backButton);

        Image diamondImage = GUI.createImage(Assets.commonAtlas.findRegion("diamond"));

        diamondLabel = new IconLabelButton(diamondImage, Util.convertMoneyToShortString(GameData.getInstance().userData.diamonds.intValue()));
        // The diamond counter is kept 20 units from the right edge, and the coin counter's centre
        // sits one medium-button width further left. For example, a 720 width with a 200-wide
        // medium button gives centres at x 600 and 400.
        diamondLabel.setPosition(
            Constants.screenWidth - 20 - Constants.mediumButtonSize.x / 2, Constants.screenHeight - 75, Align.center);
        rootGroup.addActor(diamondLabel);

        Image coinImage = GUI.createImage(Assets.commonAtlas.findRegion("coin"));
        coinLabel = new IconLabelButton(coinImage, Util.convertMoneyToShortString(GameData.getInstance().userData.wallet));
        coinLabel.setPosition(
            Constants.screenWidth - 20 - Constants.mediumButtonSize.x * 1.5f, Constants.screenHeight - 75, Align.center);
        rootGroup.addActor(coinLabel);

    }

    public void bindBackButton() {
        UiHelper.addClickAction(this.backButton, new RunnableAction() {
            public void run() {
                // The bar only forwards the tap; leaving the screen is up to goHome.
                screen.goHome();
            }
        });
    }

    /**
     * Sets the new text, then pulses the label to 1.2 scale and back, 0.1 s each way.
     */
    public void updateCoin() {
        coinLabel.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.wallet.doubleValue()));
        coinLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
    }

    /**
     * Same refresh as updateCoin, but for the diamond balance read as an int.
     */
    public void updateDiamonds() {
        diamondLabel.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.diamonds.intValue()));
        diamondLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
    }
}
