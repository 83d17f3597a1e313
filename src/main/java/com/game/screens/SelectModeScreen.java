/*
 * Builds the mode-selection screen on the inherited stage. The equipped background comes first,
 * then three layer groups: a CurrencyBar and a TabPanel go in topLayer, and short-lived effects go
 * in the full-screen overlay group. Both panels receive the screen itself. Its public methods
 * refresh the coin and diamond counts, the tabs and the background, or go home through the screen
 * proxy. flyCoins and showFloatingText add their actors to overlay, the last layer added, so they
 * draw above the panels.
 */
package com.game.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.Assets;
import com.game.Constants;
import com.game.bots.ui.MoneyWinEffect;
import com.game.shop.dialog.CurrencyBar;
import com.game.shop.dialog.TabPanel;
import com.game.data.BackgroundData;
import com.game.data.GameData;

import core.classes.GUI;
import core.sdk.screens.BaseGdxScreen;
import core.sdk.screens.IScreenProxy;

public class SelectModeScreen extends BaseGdxScreen {
    /**
     * overlay is an ordinary Group, the last child of the stage, used for coin effects and
     * floating text.
     */
    public Group topLayer, middleLayer, overlay;
    public Image background;
    public CurrencyBar panel;
    TabPanel bottomPanel;
    public IScreenProxy screenProxy;

    public SelectModeScreen(IScreenProxy screenProxy) {
        this.screenProxy = screenProxy;
        init();
    }

    public void init() {
        initBackground();
        initLayers();
        initPanel();
        initBottomPanel();
    }

    public void initBackground() {
        // Ten units larger than the screen and centered, so it overhangs each edge by 5.
        background = GUI.createImage(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped),
                Constants.screenWidth + 10, Constants.screenHeight + 10);
        background.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        stage.addActor(background);
    }

    public void updateBackground(){
        // Swaps the drawable in place, re-reading the equipped index, so the image keeps its size,
        // position and place in the draw order.
        background.setDrawable(new TextureRegionDrawable(BackgroundData.backgrounds.get(GameData.getInstance().userItemsData.backgroundEquipped)));
    }


    public void initLayers() {
        topLayer = new Group();
        middleLayer = new Group();
        overlay = new Group();
        // childrenOnly keeps the full-screen overlay from swallowing touches meant for the panels
        // beneath it.
        topLayer.setTouchable(Touchable.childrenOnly);
        middleLayer.setTouchable(Touchable.childrenOnly);
        overlay.setTouchable(Touchable.childrenOnly);
        overlay.setSize(Constants.screenWidth, Constants.screenHeight);
        overlay.setPosition(0, 0);
        stage.addActor(topLayer);
        stage.addActor(middleLayer);
        stage.addActor(overlay);
    }

    public void initPanel() {
        panel = new CurrencyBar(this);
        topLayer.addActor(panel);
    }

    public void initBottomPanel() {
        bottomPanel = new TabPanel(this);
        // Added after the currency bar within topLayer, so it draws above it.
        topLayer.addActor(bottomPanel);
    }

    public void goHome() {
        screenProxy.goHomeScreen();
    }

    public void refreshPanel() {
        panel.updateCoin();
    }

    public void refreshPanelAfter() {
        panel.updateDiamonds();
    }

    public void flyCoins(double money) {
        // Starts at the right edge minus a 20-unit margin and half a medium button width, 75 below
        // the top of the screen.
        Vector2 origin = new Vector2(Constants.screenWidth - 20f - Constants.mediumButtonSize.x / 2f, Constants.screenHeight - 75);
        MoneyWinEffect moneyWinEffect = new MoneyWinEffect(money, origin, new RunnableAction() {
            @Override
            public void run() {
                // When the effect's callback runs, it refreshes the diamond count through
                // refreshPanelAfter rather than the coin count.
                refreshPanelAfter();
            }
        });
        overlay.addActor(moneyWinEffect);
    }

    public void showFloatingText(final String message) {
        final Group floatingGroup = new Group();
        final Label label = GUI.createLabel(Assets.fontOutline, message, Constants.whiteColor, 0.5f);
        // The group is centered on the screen and the label is centered on the group's origin, so
        // moving the group carries the label with it.
        floatingGroup.setPosition(Constants.centerPosition.x, Constants.centerPosition.y, Align.center);
        label.setPosition(0, 0, Align.center);
        floatingGroup.addActor(label);
        floatingGroup.setVisible(false);
        overlay.addActor(floatingGroup);
        // The two actions are added separately but run at the same time, because an actor advances
        // all of its actions every frame. The timing matches a parallel run: fade in over 0.2 s
        // while rising for 0.5 s, hold 1.5 s, then fade out over 0.2 s.
        floatingGroup.addAction(
                Actions.sequence(
                        Actions.alpha(0),
                        Actions.visible(true),
                        Actions.alpha(1, 0.2f)
                ));
        floatingGroup.addAction(
                Actions.sequence(
                        Actions.moveToAligned(Constants.centerPosition.x, Constants.centerPosition.y + 20, Align.center, 0.5f, Interpolation.sine),
                        Actions.delay(1.5f),
                        Actions.alpha(0, 0.2f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                // actor is floatingGroup, so removing it also takes the label out
                                // of overlay.
                                actor.remove();
                            }
                        }));
    }

    public void onBottomAction() {
        // Delegates the tab refresh so that holders of this screen need not reach into the private
        // bottomPanel.
        bottomPanel.refreshTabs();
    }
}
