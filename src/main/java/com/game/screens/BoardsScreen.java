/*
 * Builds a board-selection screen on the inherited stage: the equipped background, a centered
 * dialog panel with a close button, a title and a ModeList, and a coin wallet display above it.
 * The constructor runs init once. init creates two layer groups and then fills them, and the panel
 * must exist before the ModeList is added to it. ModeList and MoneyRewardDialog receive the screen
 * itself. The public methods refreshWallet, flyCoins, showBoardOverlay and showFloatingText read
 * the wallet from GameData or add actors to the stage, and width and height expose the dialog size
 * recorded while the panel is built.
 */
package com.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.UiHelper;
import com.game.ui.lobby.ModeList;
import com.game.ui.lobby.MoneyRewardDialog;
import com.game.bots.ui.IconLabelButton;
import com.game.bots.ui.MoneyWinEffect;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.classes.Util;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

public class BoardsScreen extends BaseGdxScreen {
    /**
     * topLayer is added to the stage first and holds only the background, so everything in
     * balanceLayer draws over it.
     */
    Group topLayer, balanceLayer;
    /**
     * Size of the panel's dialog image, set in initBoardPanel and zero until then.
     */
    public float width, height;
    Image background;
    IconLabelButton walletLabel;
    IScreenProxy screenProxy;
    Group panel;

    public BoardsScreen(IScreenProxy screenProxy) {
        this.screenProxy = screenProxy;
        init();
    }

    public void init() {
        initLayers();
        initBackground();
    }

    public void initLayers() {
        topLayer = new Group();
        balanceLayer = new Group();
        stage.addActor(topLayer);
        stage.addActor(balanceLayer);
        // A new Group has zero size, so centering it puts its origin at the screen center;
        // children placed at (0, 0) then sit in the middle of the screen.
        balanceLayer.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
    }

    public void initBackground() {
        background = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped));
        // Ten units larger than the screen in each dimension and centered, so it overhangs every
        // edge by 5 and leaves no uncovered strip.
        background.setSize(Constants.screenWidth + 10, Constants.screenHeight + 10);
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        topLayer.addActor(background);
        // The panel is built before the wallet so that the wallet, added to balanceLayer later,
        // draws on top of it. initBoardContent must come after initBoardPanel because it adds to
        // panel.
        initBoardPanel();
        initWallet();
        initBoardContent();
    }

    public void initWallet() {
        walletLabel = new IconLabelButton(GUI.createImage(Assets.commonAtlas.findRegion("coin")), Util.convertMoneyToShortString(GameData.getInstance().userData.wallet));
        // Coordinates are relative to balanceLayer's centered origin, so this puts the label
        // horizontally centered, 75 units below the top edge of the screen.
        walletLabel.setPosition(0, Constants.screenHeight / 2f - 75, Align.center);
        balanceLayer.addActor(walletLabel);
    }

    public void initBoardPanel() {
        panel = new Group();
        panel.setPosition(0, 0, Align.center);
        balanceLayer.addActor(panel);

        Image dialog = GUI.createImage(Assets.dialogTexture);
        // The dialog covers 90% of the screen in each dimension and is centered on the panel
        // origin.
        dialog.setSize(Constants.screenWidth * 0.9f, Constants.screenHeight * 0.9f);
        dialog.setPosition(0, 0, Align.center);
        panel.addActor(dialog);
        height = dialog.getHeight();
        width = dialog.getWidth();

        Image close = GUI.createImage(Assets.commonAtlas.findRegion("btnClose"));
        Util.setActualSizeByWidth(close, Constants.screenWidth / 8f );
        // With the dialog centered at 0, its right edge is at width/2; subtracting half the button
        // puts the button's top-right corner exactly on the dialog's top-right corner.
        close.setPosition(dialog.getWidth() / 2 - close.getWidth() / 2, dialog.getHeight() / 2 - close.getHeight()/2, Align.center);
        panel.addActor(close);

        Label title = GUI.createLabel(Assets.fontOutline, Util.locale.get("boards"), 1);
        title.setAlignment(Align.center);
        // The title is centered horizontally, 80 units below the dialog's top edge.
        title.setPosition(0, dialog.getHeight()/2 - 80, Align.center);
        panel.addActor(title);

        UiHelper.addClickAction(close, new RunnableAction(){
            @Override
            public void run() {
                screenProxy.goHomeScreen();
            }
        });

    }

    public void initBoardContent() {
        ModeList list = new ModeList(this);
        panel.addActor(list);
    }

    public void showBoardOverlay() {
        // A new dialog is created and added on top of the stage at every call.
        MoneyRewardDialog moneyRewardDialog = new MoneyRewardDialog(this);
        stage.addActor(moneyRewardDialog);
        moneyRewardDialog.show();
    }

    public void refreshWallet(){
        // Re-reads the wallet from GameData instead of taking a value, then plays a coin sound and
        // pulses the label to 1.2× and back, 0.2 s in total.
        walletLabel.setText(Util.convertMoneyToShortString(GameData.getInstance().userData.wallet.doubleValue()));
        UiHelper.playSound(Assets.coinStopChangeSound);
        walletLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
    }

    public void flyCoins(double money){
        // This point in stage coordinates is where initWallet places the wallet label:
        // horizontally centered and 75 below the top. The wallet text is refreshed only through
        // the callback, not when the effect is added.
        Vector2 origin = new Vector2(Constants.screenWidth / 2f, Constants.screenHeight - 75);
        MoneyWinEffect moneyWinEffect = new MoneyWinEffect(money, origin, new RunnableAction() {
            @Override
            public void run() {
                refreshWallet();
            }
        });
        stage.addActor(moneyWinEffect);
    }

    public void showFloatingText(final String message) {
        // The label starts hidden, so it is not drawn at full opacity before its first action sets
        // alpha to 0.
        final Label label = GUI.createLabel(Assets.fontOutline, message, Color.WHITE, 0.5f);
        label.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        label.setVisible(false);
        stage.addActor(label);
        // Two sequences run in parallel. One is a 0.2 s fade-in. The other is a 0.5 s sine rise of
        // 20 units, a 1.5 s hold and a 0.2 s fade-out, so the label lasts about 2.2 s in total.
        label.addAction(Actions.parallel(
                Actions.sequence(
                        Actions.alpha(0),
                        Actions.visible(true),
                        Actions.alpha(1, 0.2f)
                ),
                Actions.sequence(
                        Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 20, Align.center, 0.5f, Interpolation.sine),
                        Actions.delay(1.5f),
                        Actions.alpha(0, 0.2f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // actor is the action's actor, which the enclosing sequence sets
                                // to the label, so this detaches the label from the stage after it
                                // has faded out.
                                actor.remove();
                            }
                        })));
    }
}
