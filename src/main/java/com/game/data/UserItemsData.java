package com.game.data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Equipped and owned cosmetics. Item "1" and background "bg1" are owned from the start.
 */
public class UserItemsData {
    public String avatarEquipped = "1";
    public String frameEquipped = "1";
    public String backCardEquipped = "1";
    public String backgroundEquipped = "bg1";
    public ArrayList<String> frames = new ArrayList<>(Arrays.asList("1"));
    public ArrayList<String> backCards = new ArrayList<>(Arrays.asList("1"));
    /**
     * Only bg1, like item "1" of frames and backs; the shop shows the others with an ads badge.
     */
    public ArrayList<String> backgrounds = new ArrayList<>(Arrays.asList("bg1"));
    public Integer backgroundProgress = 0;

    public void equipAvatar(String id) {
        avatarEquipped = id;
        saveToFile();
    }

    public void equipFrame(String id) {
        frameEquipped = id;
        saveToFile();
    }

    public void equipBackCard(String id) {
        backCardEquipped = id;
        saveToFile();
    }

    public void equipBackground(String id) {
        backgroundEquipped = id;
        saveToFile();
    }

    public void addNewFrame(String id) {
        frames.add(id);
        saveToFile();
    }

    public void addNewBackCard(String id) {
        backCards.add(id);
        saveToFile();
    }

    public void saveToFile() {
        GameData.saveData(this, UserItemsData.class);
    }
}
