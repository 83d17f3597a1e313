/*
 * Lays out one BetBox per amount in Constants.rewardValues in a single row and keeps the
 * highlighted box in step with BotManager's bet amount. Whether each amount is affordable (wallet
 * at least amount times the remote multiplier) is decided once, while the boxes are built.
 * Affordable boxes store the amount, dim every box through refreshBoxes, then highlight the tapped
 * one. Unaffordable boxes only show the required minimum as floating text.
 */
package com.game.ui.setup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.game.Constants;
import com.game.UiHelper;
import com.game.bots.BotManager;
import com.game.data.GameData;
import com.game.screens.OptionsScreen;

import core.classes.Util;

import java.util.ArrayList;

public class BetSelector extends Group {

    ArrayList<BetBox> boxes;
    ArrayList<Integer> betAmounts = Constants.rewardValues;
    OptionsScreen callback;

    public BetSelector(OptionsScreen callback) {
        this.callback = callback;

        buildBoxes();
    }

    public void buildBoxes() {
        setPosition(0, 140, 1);
        boxes = new ArrayList<>();

        for (int i = 0; i < betAmounts.size(); i++) {
            final int index = i;
            final Integer amount = betAmounts.get(i);

            String text = "" + Util.convertMoneyToShortString(amount);
            // The first and last boxes get end-cap art. With a single amount, the index 0 test
            // wins, so that box uses firstBoxMoney.
            String boxKey = "middleBoxMoney";

            if (index == 0) {
                boxKey = "firstBoxMoney";
            } else if (index == betAmounts.size() - 1) {
                boxKey = "lastBoxMoney";
            }

            final BetBox box = new BetBox(boxKey, text, callback.width / 7f);
            // The centre of box i sits at width·(i − 2.5)/7. With six amounts the centres run from
            // −2.5/7 to +2.5/7 of the width, so the row is centred.
            box.setPosition(-callback.width * 2.5f / 7f + callback.width / 7f * i, 0, 1);

            // The wallet is read only here. A box keeps the listener chosen now even if the wallet
            // changes later, until the boxes are rebuilt.
            if (GameData.getInstance().userData.wallet < amount * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START) {
                // not enough money: only tell the player the minimum required
                UiHelper.addClickListener(box.icon, new RunnableAction() {
                    @Override
                    public void run() {
                        String money = Util.convertMoneyToShortString(amount * GameData.getInstance().remoteConfigData.MULTIPLIER_BET_MONEY_TO_START);
                        String msg = String.format("%s: %s", Util.locale.get("minMoneyToStart"), money);

                        callback.showFloatingText(msg);
                    }
                });
            } else {
                UiHelper.addClickListener(box.icon, new RunnableAction() {
                    @Override
                    public void run() {
                        BotManager.setBetAmount(amount);
                        refreshBoxes();
                        box.highlight();
                    }
                });
            }

            // Restores the highlight for a bet stored earlier, so reopening the screen shows the
            // previous choice.
            if (betAmounts.get(index) == BotManager.betAmount) {
                box.highlight();
            }

            boxes.add(box);
            addActor(box);
        }

        // A stored bet of zero means none was chosen yet. The first amount is then highlighted and
        // stored without the affordability check that taps go through.
        if (BotManager.betAmount == 0) {
            boxes.get(0).highlight();
            BotManager.setBetAmount(betAmounts.get(0));
        }
    }

    /**
     * Dims every box. Callers must highlight the chosen box afterwards, or no box stays lit.
     */
    public void refreshBoxes() {
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).dim();
        }
    }
}
