package core.sdk.achievements.data;

import core.DataStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of one achievement, stored under "achievements_" + key.
 */
public class AchievementsItemData {
    public String key;
    public List<Double> listTarget = new ArrayList<>();
    public int maxLevel = 0;
    /**
     * Every value reaches level 1, since each target list starts at 0.
     */
    public int currentUserLevel = 1;
    public Double currentUserValue = 0d;
    public Double nextTarget = 0d;
    public boolean completedAll = false;
    /**
     * Levels whose diamonds have been paid.
     */
    public ArrayList<Integer> levelsReceivedDiamonds = new ArrayList<>();

    public AchievementsItemData() {
    }

    public AchievementsItemData(String key) {
        this.key = key;
    }

    /**
     * Fills this object from storage; without stored data the defaults above stay.
     */
    public void loadData() {
        AchievementsItemData data = DataStorage.loadData(AchievementsItemData.class, getStorageKey());
        listTarget = data.listTarget;
        maxLevel = data.maxLevel;
        currentUserLevel = data.currentUserLevel;
        currentUserValue = data.currentUserValue;
        nextTarget = data.nextTarget;
        completedAll = data.completedAll;
        levelsReceivedDiamonds = data.levelsReceivedDiamonds;
    }

    public void saveData() {
        DataStorage.saveData(this, AchievementsItemData.class, getStorageKey());
    }

    public boolean checkLevelReceiveDiamonds(int level) {
        return levelsReceivedDiamonds.contains(level);
    }

    public void setLevelReceiveDiamonds(int level) {
        if (!levelsReceivedDiamonds.contains(level)) {
            levelsReceivedDiamonds.add(level);
        }
    }

    private String getStorageKey() {
        return "achievements_" + key;
    }
}
