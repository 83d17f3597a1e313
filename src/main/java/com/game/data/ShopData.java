package com.game.data;

import java.sql.Date;

/**
 * Shop state of one day. GameData replaces it with a fresh object when currentDate is not today.
 */
public class ShopData {
    public String currentDate = new Date(System.currentTimeMillis()).toString();
    /**
     * Free diamonds taken today; the button shows only while it is 0.
     */
    public Integer freeDiamondVideoCounter = 0;

    public void getFreeDiamond() {
        freeDiamondVideoCounter += 1;
        saveToFile();
    }

    public void saveToFile() {
        GameData.saveData(this, ShopData.class);
    }
}
