/*
 * Holds the local player's profile, currency, level progress, game statistics and a priority rate,
 * and most mutators write the record through GameData.saveData. winTheGame and loseTheGame update
 * counters and streaks, move the priority rate by 15 within 0 to 99, and then call addScore, which
 * handles level-up and performs the save. increasePriorityRate and decreasePriorityRate do not
 * save on their own.
 */
package com.game.data;

import core.classes.Util;

import java.util.ArrayList;

public class UserData {
    public String name = "You";
    /**
     * Defaults to the device ID from Util.getDeviceID.
     */
    public String ID = Util.getDeviceID();
    public String socketId = null;
    public Integer rank = 0;
    public Double wallet = 500.0;
    public Integer level = 1;
    public Integer levelScore = 0;
    public Integer diamonds = 0;
    /**
     * This is the threshold for the first level, and it is replaced after each level-up.
     */
    public Integer maxLevelScore = LevelManager.maxLevelScoreFrom1To10;

    public String title = "Normal";
    public Integer gamePlayed = 0;
    public Integer gameWon = 0;
    public Integer winningStreak = 0;
    public Integer bestWinningStreak = 0;
    public ArrayList<String> unlockedModes;
    public Integer priorityRate = 99;  // 0 -> 99

    public UserData() {
        unlockedModes = new ArrayList<>();
    }

    public void unlockModes(ArrayList<String> mode) {
        unlockedModes.addAll(mode);
        saveToFile();
    }

    public void updateName(String name) {
        this.name = name;
        saveToFile();
    }

    /**
     * Sets the wallet outright and clamps negatives to zero; changeWallet adds a delta with the
     * same floor, so 300 plus -500 leaves 0.0.
     */
    public void updateWallet(double money) {
        wallet = money;
        if (wallet < 0) wallet = 0.0;
        saveToFile();
    }

    public void changeWallet(double money) {
        wallet += money;
        if (wallet < 0) wallet = 0.0;
        saveToFile();
    }

    /**
     * updateDiamonds sets and changeDiamonds adds, and both floor the count at 0.
     */
    public void updateDiamonds(int diamondPoint) {
        this.diamonds = diamondPoint;
        if (this.diamonds < 0) this.diamonds = 0;
        saveToFile();
    }

    public void changeDiamonds(int diamondPoint) {
        this.diamonds += diamondPoint;
        if (this.diamonds < 0) this.diamonds = 0;
        saveToFile();
    }

    public void updateRank(int rank) {
        this.rank = rank;
        saveToFile();
    }

    /**
     * At most one level is gained per call, and the surplus carries over. With maxLevelScore 10
     * and levelScore 9, adding 3 gives 12, so the level rises by 1, levelScore becomes 2, and
     * LevelManager supplies the next threshold.
     */
    public void addScore(int score) {
        this.levelScore += score;
        if (levelScore >= maxLevelScore) {
            this.level += 1;
            this.levelScore -= maxLevelScore;
            this.maxLevelScore = LevelManager.calculateScoreToReachNextLevel(level);
        }
        saveToFile();
    }

    public void winTheGame() {
        gamePlayed += 1;
        gameWon += 1;
        winningStreak += 1;
        if (winningStreak > bestWinningStreak) {
            bestWinningStreak = winningStreak;
        }
        if (gamePlayed > 4) {   // the first four games leave the priority rate unchanged
            decreasePriorityRate();
        }
        // A win is worth 3 score and a loss 1; addScore also saves the counters changed above.
        addScore(3);
    }

    public void loseTheGame() {
        gamePlayed += 1;
        winningStreak = 0;
        // A loss raises the priority rate regardless of how many games have been played.
        increasePriorityRate();
        addScore(1);
    }

    public void updateSocketId(String socketId) {
        this.socketId = socketId;
        saveToFile();
    }

    /**
     * 90 + 15 = 105 is clamped to 99.
     */
    public void increasePriorityRate() {
        this.priorityRate += 15;
        if (this.priorityRate > 99) this.priorityRate = 99;
    }

    /**
     * 10 − 15 = −5 is clamped to 0.
     */
    public void decreasePriorityRate() {
        this.priorityRate -= 15;
        if (this.priorityRate < 0) this.priorityRate = 0;
    }

    public void saveToFile() {
        GameData.saveData(this, UserData.class);
    }
}
