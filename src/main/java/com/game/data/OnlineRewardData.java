package com.game.data;

import java.sql.Date;

/**
 * Online reward state of one day. GameData replaces it with a fresh object when currentDate is
 * not today.
 */
public class OnlineRewardData {
    public String currentDate = new Date(System.currentTimeMillis()).toString();
    public Integer getRewardCounter = 0;
    /**
     * Milliseconds; 0 makes the first reward ready at once.
     */
    public long lastTimeToGetReward = 0;

    public void getReward() {
        getRewardCounter += 1;
        lastTimeToGetReward = System.currentTimeMillis();
        saveToFile();
    }

    public void saveToFile() {
        GameData.saveData(this, OnlineRewardData.class);
    }
}
