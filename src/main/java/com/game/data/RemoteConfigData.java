/*
 * Default tuning values for rewards, timers and bot pacing. GameData loads this record from
 * storage, into which getRemoteConfigDataFromFireBase first writes the remote "value_reward"
 * string when one is present. saveToFile persists the current values.
 */
package com.game.data;

public class RemoteConfigData {
    /**
     * 10 × 60 × 1000 = 600000, ten minutes in milliseconds.
     */
    public int ONLINE_REWARD_COUNTDOWN = 10 * 60 * 1000;
    public int ONLINE_REWARD_BASE_MONEY = 250;
    public int ONLINE_REWARD_MAX_COUNTER = 3;
    public int ONLINE_REWARD_MULTIPLIER = 3;
    public int DAILY_REWARD_DAY_1 = 500;
    public int DAILY_REWARD_DAY_2 = 1000;
    public int DAILY_REWARD_DAY_3 = 5000;
    public int DAILY_REWARD_DAY_4 = 10000;
    public int DAILY_REWARD_DAY_5 = 20000;
    public int DAILY_REWARD_DAY_6 = 50000;
    public int DAILY_REWARD_DAY_7 = 100000;
    public int NOT_ENOUGH_MONEY_REWARD = 250;
    public int NOT_ENOUGH_MONEY_REWARD_MULTIPLIER = 2;
    public int MULTIPLIER_BET_MONEY_TO_START = 10;
    /**
     * GameData.mapOldDataWithNewData copies this into settings for players who have not played a
     * game yet.
     */
    public int GAME_LIMITED_TIME = 300;
    public int GAME_LIMITED_TIME_2 = 600;
    public int GAME_LIMITED_TIME_3 = 900;
    public int PLAYER_TURN_LIMITED_TIME = 10;
    public int BOT_THINKING_MODE_FAST = 1000;
    public int BOT_THINKING_MODE_SLOW = 2000;
    public double FREE_DIAMOND_PER_DAY = 10;

    public void saveToFile() {
        GameData.saveData(this, RemoteConfigData.class);
    }
}
