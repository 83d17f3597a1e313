package com.game.data;

/**
 * The language the player picked; empty until one is picked, so the device language is used.
 */
public class LanguageData {
    public String selectedLanguageCode = "";

    public boolean isEmpty() {
        return selectedLanguageCode.isEmpty();
    }

    public void setSelectedLanguageCode(String code) {
        selectedLanguageCode = code;
        saveToFile();
    }

    public void saveToFile() {
        GameData.saveData(this, LanguageData.class);
    }
}
