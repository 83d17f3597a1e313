/*
 * Builds a roster of 500 computer-controlled players, each with a random guest name, random frame
 * and avatar indices and a wallet that grows with its index, then lets those wallets drift over
 * time. randomChangeWalletOfBots skips bots whose IDs appear in BotManager.selectedBotIds, adds a
 * random signed amount from getFadeMoneyChangeOfBot and then persists the whole roster through
 * GameData.saveData. updateBotWallet changes wallets in memory only; nothing is stored until
 * saveToFile runs.
 */
package com.game.data;

import com.game.bots.BotManager;
import com.game.Constants;

import core.classes.Util;

import java.util.ArrayList;

public class ArrBotData {
    public ArrayList<BotData> arrBotData;

    public ArrBotData() {
        arrBotData = new ArrayList<BotData>();
        // The loop index becomes the bot ID as a string, so IDs run from "0" to "499" and are
        // unique.
        for (int i = 0; i < 500; i++) {
            Integer finalI = i;
            BotData newBot = new BotData() {
                {
                    name = String.format("Guest%d", Util.getRandomNumberInRange(2000, 9000));
                    ID = String.valueOf(finalI);
                    frame = String.valueOf(Util.getRandomNumberInRange(1, Constants.frameIds.size()));
                    avatar = String.valueOf(Util.getRandomNumberInRange(1, Constants.avatarIds.size()));
                    rank = 0;
                    // The wallet is 1000 times the index times a random factor, so bot 0 starts
                    // with 0 and bot 3 with factor 5 starts with 15000.
                    wallet = 1000.0 * finalI * Util.getRandomNumberInRange(1, 10);
                    isUser = false;
                }
            };
            arrBotData.add(newBot);
        }
    }

    public void randomChangeWalletOfBots() {
        for (int i = 0; i < arrBotData.size(); i++) {
            BotData botData = arrBotData.get(i);
            // Bots currently selected for play keep their wallet unchanged.
            if (BotManager.selectedBotIds.indexOf(botData.ID) == -1) {
                double fadeMoney = getFadeMoneyChangeOfBot(botData.wallet);
                botData.wallet += fadeMoney;
                // A wallet pushed to zero or below is reset to 10000 so the bot can keep playing.
                if (botData.wallet <= 0) {
                    botData.wallet = 10000.0;
                }
            }
        }
        saveToFile();
    }

    /**
     * Scans the thresholds from the top for the highest index whose threshold times ten does not
     * exceed the wallet, draws a random level up to that index, and returns that threshold times a
     * random sign and multiplier. A wallet below ten times every threshold leaves levelByWallet at
     * 0, and a zero sign or multiplier yields no change.
     */
    public double getFadeMoneyChangeOfBot(double currentWallet) {
        int signal = Util.getRandomNumberInRange(-1, 1);
        int multiplier = Util.getRandomNumberInRange(0, 12);
        int lastLevel = Constants.rankingThresholds.length - 1;
        int levelByWallet = 0;
        for (int i = lastLevel; i >= 0; i--) {
            if (currentWallet >= Constants.rankingThresholds[i] * 10.0) {
                levelByWallet = i;
                break;
            }
        }
        int maxLevel = Util.getRandomNumberInRange(0, levelByWallet);
        double value = Constants.rankingThresholds[maxLevel];
        return value * signal * multiplier;
    }

    /**
     * Updates every bot whose ID matches, without saving.
     */
    public void updateBotWallet(String ID, Double wallet) {
        for (BotData botData : arrBotData) {
            if (botData.ID.equals(ID)) {
                botData.wallet = wallet;
            }
        }
    }

    public BotData get(Integer index) {
        return arrBotData.get(index);
    }

    public Integer size() {
        return arrBotData.size();
    }

    public void saveToFile() {
        GameData.saveData(this, ArrBotData.class);
    }
}
