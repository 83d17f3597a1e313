package com.game.data;

import java.util.ArrayList;

/**
 * Sound, speed and tutorial flags plus the last game setup. A game limit of -1 means no limit.
 */
public class SettingsData {
    public Boolean isBackgroundSoundOn = true;
    public Boolean isEffectSoundOn = true;
    public Boolean isFastMode = false;
    public Boolean isCompleteTutorial = false;
    /**
     * Seconds. mapOldDataWithNewData sets it from the remote config for new players.
     */
    public Integer gameLimitedTime = new RemoteConfigData().GAME_LIMITED_TIME;
    /**
     * 0 means no bet chosen yet, as BotManager.betAmount, so the setup screen picks the first one.
     */
    public Double betMoney = 0.0;
    public Integer numOfPlayer = 4;
    public ArrayList<String> selectedModes = new ArrayList<>();

    public void completeTutorial() {
        isCompleteTutorial = true;
        saveToFile();
    }

    public void turnOnBackgroundSound() {
        isBackgroundSoundOn = true;
        saveToFile();
    }

    public void turnOffBackgroundSound() {
        isBackgroundSoundOn = false;
        saveToFile();
    }

    public void turnOnEffectSound() {
        isEffectSoundOn = true;
        saveToFile();
    }

    public void turnOffEffectSound() {
        isEffectSoundOn = false;
        saveToFile();
    }

    public void turnOnFastMode() {
        isFastMode = true;
        saveToFile();
    }

    public void turnOffFastMode() {
        isFastMode = false;
        saveToFile();
    }

    public void updateGameLimitedTime(int seconds) {
        gameLimitedTime = seconds;
        saveToFile();
    }

    public void updatePlayingData(double betAmount, int playerCount, ArrayList<String> modes) {
        betMoney = betAmount;
        numOfPlayer = playerCount;
        selectedModes = modes;
        saveToFile();
    }

    public void saveToFile() {
        GameData.saveData(this, SettingsData.class);
    }
}
