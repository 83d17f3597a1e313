package com.game.data;

/**
 * Spins taken and the time of the last one (ms); 0 means no spin yet.
 */
public class LuckySpinnerData {
    public long lastSpinTime = 0;
    public long spinCounter = 0;

    public void updateSpin(long spinCounter, long lastSpinTime) {
        this.spinCounter = spinCounter;
        this.lastSpinTime = lastSpinTime;
        saveToFile();
    }

    public void saveToFile() {
        GameData.saveData(this, LuckySpinnerData.class);
    }
}
