package com.game.data;

import java.sql.Date;
import java.util.Arrays;

/**
 * Seven-day login reward. loginStreak is 1-based: streak 1 is claimedReward[0]. After day 7 a new
 * week starts at day 1.
 */
public class DailyRewardData {
    /**
     * yyyy-MM-dd of the last day counted, as java.sql.Date renders it.
     */
    public String lastDateGetReward = new Date(System.currentTimeMillis()).toString();
    public Integer loginStreak = 1;
    public boolean isClaimRewardToday = false;
    public boolean[] claimedReward = new boolean[7];

    public void claimReward() {
        claimedReward[loginStreak - 1] = true;
        isClaimRewardToday = true;
        lastDateGetReward = new Date(System.currentTimeMillis()).toString();
        saveToFile();
    }

    /**
     * Called on the day after the last one counted.
     */
    public void updateLoginStreak() {
        if (loginStreak >= claimedReward.length) {
            resetLoginStreak();
            return;
        }
        loginStreak += 1;
        isClaimRewardToday = false;
        lastDateGetReward = new Date(System.currentTimeMillis()).toString();
        saveToFile();
    }

    /**
     * Called when a day or more was missed.
     */
    public void resetLoginStreak() {
        loginStreak = 1;
        Arrays.fill(claimedReward, false);
        isClaimRewardToday = false;
        lastDateGetReward = new Date(System.currentTimeMillis()).toString();
        saveToFile();
    }

    public void saveToFile() {
        GameData.saveData(this, DailyRewardData.class);
    }
}
