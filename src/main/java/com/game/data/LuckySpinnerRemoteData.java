package com.game.data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Wheel configuration. The defaults are the ones GroupLuckySpinner starts with; entry i is the
 * slice at i * -45 degrees, so both lists hold 8 entries.
 */
public class LuckySpinnerRemoteData {
    public long waitTimeToGetSpin = 60000;
    public ArrayList<Integer> listItemMoney = new ArrayList<>(Arrays.asList(1000, 3000, 50000, 10000, 5000, 100000, 500, 2000));
    public ArrayList<String> listItemName = new ArrayList<>(Arrays.asList("red", "pink", "blue", "cyan", "red", "pink", "blue", "cyan"));

    /**
     * No remote-config key carries the wheel, so nothing is fetched: the following loadData reads
     * the stored data, or these defaults.
     */
    public static void loadFromRemoteConfigData() {
    }

    public void saveToFile() {
        GameData.saveData(this, LuckySpinnerRemoteData.class);
    }
}
