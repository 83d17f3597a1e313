/*
 * Lays out one BetBox per value in Constants.rewardValues in a single row and highlights the one
 * matching the current bet in BotManager. If the wallet is below a box's amount times the remote
 * MULTIPLIER_BET_MONEY_TO_START, that box only shows a floating message with that minimum. An
 * affordable box sets the bet, dims all boxes and highlights itself.
 */
package com.game.lobby;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.screens.LobbyScreen;
import com.game.data.GameData;

import core.classes.Util;

import java.util.ArrayList;

public class BetSelectPanel extends Group {

    ArrayList<BetBox> boxes;
    ArrayList<Integer> amounts = Constants.rewardValues;
    LobbyScreen listener;

    public BetSelectPanel(final LobbyScreen listener)
    {
        this.listener = listener;
        buildBoxes();
    }

    public void buildBoxes()
    {
        this.setPosition(0, 140, 1);

        this.boxes = new ArrayList<BetBox>();
        for (int i=0; i< amounts.size(); i++)
        {
            final Integer amount = amounts.get(i);

            String message = "" + Util.convertMoneyToShortString(amount.intValue());
            final String assetName;
            if (i == 0)
            {
                assetName = "firstBoxMoney";
            }
            else if (i == amounts.size()-1)
            {
                assetName = "lastBoxMoney";
            }
            else {
                assetName = "middleBoxMoney";
            }
            final BetBox box = new BetBox(assetName, message, listener.dialogWidth/7f);
            // Boxes are dialogWidth/7 apart starting at -2.5 box widths, so six values span -2.5
            // to +2.5 around the center; with dialogWidth 700, i = 0 sits at -250 and i = 5 at
            // 250. listener.dialogWidth must be set before this panel is built.
            box.setPosition(-listener.dialogWidth*2.5f/7 + listener.dialogWidth/7f * i, 0, 1);

            // Affordability is checked once while building, so a later wallet change does not swap
            // the listener until boxes are rebuilt.
            if (GameData.getInstance().userData.wallet < amount * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START) {
                UiHelper.addClickSoundListener(box.background, new RunnableAction() {
                    @Override
                    public void run() {
                        String smoney = Util.convertMoneyToShortString(amount * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START);
                        String text = String.format("%s: %s", Util.locale.get("minMoneyToStart"), smoney);
                        listener.showFloatingText(text);
                    }
                });
            }
            else {
                UiHelper.addClickSoundListener(box.background, new RunnableAction() {
                    @Override
                    public void run() {
                        BotManager.setBetAmount((double) amount.intValue());
                        // Dimming every box before highlighting leaves a single highlighted box.
                        deselectAll();
                        box.highlight();
                    }
                });
            }

            if (this.amounts.get(i).intValue() == BotManager.betAmount) {
                box.highlight();
            }

            boxes.add(box);
            this.addActor(box);
        }

        // With no bet chosen yet, the first value becomes the bet; this needs rewardValues to be
        // non-empty.
        if (BotManager.betAmount == 0.0) {
            boxes.get(0).highlight();
            BotManager.setBetAmount((double) amounts.get(0).intValue());
        }
    }

    public void deselectAll()
    {
        for (int i=0; i<boxes.size(); i++) {
            boxes.get(i).dim();
        }
    }


}
