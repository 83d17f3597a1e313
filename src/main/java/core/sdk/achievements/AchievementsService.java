/*
 * Tracks five achievement ladders, each fed by a counter from GameData, a six-step target list and
 * a per-level diamond amount. Progress lives in one AchievementsItemData record per key, which is
 * loaded, changed and saved on each pass, and rewards go straight to the user's diamond balance.
 * createListAchievementsItem refreshes the record through checkProcessData, then builds display
 * items for every reached level and pays any unpaid ones. processNewAchievementsOfAllKeys compares
 * each counter with the stored level to detect new unlocks.
 */
package core.sdk.achievements;

import com.game.data.GameData;

import core.classes.Util;
import core.sdk.achievements.data.AchievementsItemData;
import core.sdk.achievements.ui.AchievementsScreen;
import core.sdk.achievements.ui.groups.GroupAchievementsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AchievementsService {

    /**
     * The level is one-based: the highest target index the value reaches, plus one, capped at the
     * last index; nextTarget is the target at that index. For the completed-game list 0, 1, 3, 10,
     * 20, 30, a value of 4 matches index 2, giving level 3 and next target 10. A value of 30 gives
     * 6, capped to 5, with next target 30.
     */
    public static AchievementsItemData checkProcessData(String key, List<Double> listTarget, Double userValue) {

        // Handle data
        int maxLevel = listTarget.size() - 1;

        int currentUserLevel = 1;
        // Scans from the top so the first match is the highest target reached; because of the
        // leading 0 target, any non-negative value matches.
        for (int i = listTarget.size() - 1; i >= 0; i--) {
            if (userValue >= listTarget.get(i)) {
                currentUserLevel = i + 1;
                break;
            }
        }
        if (currentUserLevel > maxLevel) {
            currentUserLevel = maxLevel;
        }
        Double nextTarget = listTarget.get(currentUserLevel);

        // Save data
        AchievementsItemData achievementsItemData = new AchievementsItemData(key);
        achievementsItemData.loadData();
        achievementsItemData.listTarget = listTarget;
        achievementsItemData.maxLevel = maxLevel;
        achievementsItemData.currentUserLevel = currentUserLevel;
        achievementsItemData.currentUserValue = userValue;
        achievementsItemData.nextTarget = nextTarget;
        // At the top target the list pays the last level, so a later unlock must not pay it again.
        achievementsItemData.completedAll = achievementsItemData.completedAll || userValue >= listTarget.get(maxLevel);
        achievementsItemData.saveData();

        return achievementsItemData;
    }

    /**
     * Builds one item per level from the current level down to 1. Level i shows target i, so the
     * zero target at index 0 never appears. With 4 completed games the items are for targets 10, 3
     * and 1, at progress 0.4, 1.33 and 4.0.
     */
    public static ArrayList<GroupAchievementsItem> createListAchievementsItem(String key) {

        ArrayList<GroupAchievementsItem> listItems = new ArrayList<>();

        // Get info about key
        Double userValue = getUserValueByKey(key);
        List<Double> listTarget = getListTargetByKey(key);
        Integer diamonds = getDiamondsByKey(key);
        AchievementsItemData achievementsItemData = checkProcessData(key, listTarget, userValue);

        // Create list items
        for (int i = achievementsItemData.currentUserLevel; i > 0; i--) {

            String title = Util.getTextLocale(key);
            title = String.format(title, Util.convertMoneyToShortString(listTarget.get(i)));
            title = String.format(title, Util.convertMoneyToString(listTarget.get(i)));

            // The same current-value-over-next-target text appears on every item in the list.
            String progress = String.format("%s/%s",  Util.convertMoneyToShortString(achievementsItemData.currentUserValue),  Util.convertMoneyToShortString(achievementsItemData.nextTarget));

            Double progressPercent = userValue / listTarget.get(i);

            // Process update diamonds when complete goal
            if(progressPercent >= 1.0 && !achievementsItemData.checkLevelReceiveDiamonds(i)){
                achievementsItemData.setLevelReceiveDiamonds(i);
                achievementsItemData.saveData();
                GameData.getInstance().userData.changeDiamonds(diamonds * i);
                if(AchievementsScreen.getInstance() != null) {
                    AchievementsScreen.getInstance().updateDiamonds();
                }
            }

            GroupAchievementsItem item = new GroupAchievementsItem(key, achievementsItemData.maxLevel, i,
                    title, progress, progressPercent, diamonds * i);
            listItems.add(item);
        }

        return listItems;
    }

    /**
     * Detects a rise by computing the unclamped level from the new value and comparing it with the
     * stored one. Example: stored level 3 and 12 completed games give level 4, a title with target
     * 10, a payout of 10 × 3 = 30 and a new next target of 20. A level past the last index sets
     * completedAll and is clamped to 5. currentUserValue is left as stored until checkProcessData
     * refreshes it.
     */
    public static GroupAchievementsItem processNewAchievementsItem(String key, Double newUserValue) {

        AchievementsItemData achievementsItemData = new AchievementsItemData(key);
        List<Double> listTarget = getListTargetByKey(key);
        achievementsItemData.loadData();

        int maxManualLevel = listTarget.size() - 1;

        int newUserLevel = 1;
        for (int i = listTarget.size() - 1; i >= 0; i--) {
            if (newUserValue >= listTarget.get(i)) {
                newUserLevel = i + 1;
                break;
            }
        }

        // If user complete all game, cannot update progress
        if (newUserLevel > achievementsItemData.currentUserLevel && !achievementsItemData.completedAll) {

            String title = Util.getTextLocale(key);
            title = String.format(title, Util.convertMoneyToShortString(listTarget.get(newUserLevel - 1)));
            // Built from the stored values before they are updated below.
            String progress = String.format("%s/%s",  Util.convertMoneyToShortString(achievementsItemData.currentUserValue),  Util.convertMoneyToShortString(achievementsItemData.nextTarget));
            int finalLevel = newUserLevel;
            if (newUserLevel > maxManualLevel) {
                achievementsItemData.completedAll = true;
                finalLevel = maxManualLevel;
            }
            int diamonds = getDiamondsByKey(key) * achievementsItemData.currentUserLevel;
            // Marks the level paid here, the stored one, so createListAchievementsItem does not pay
            // it again; it pays the levels passed on the way up.
            achievementsItemData.setLevelReceiveDiamonds(achievementsItemData.currentUserLevel);
            achievementsItemData.currentUserLevel = finalLevel;
            GameData.getInstance().userData.changeDiamonds(diamonds);

            achievementsItemData.nextTarget = listTarget.get(finalLevel);
            achievementsItemData.listTarget = listTarget;
            achievementsItemData.saveData();

            return new GroupAchievementsItem(key, maxManualLevel, achievementsItemData.currentUserLevel, title, progress, 1d, diamonds);
        }

        return null;
    }

    /**
     * Runs every key even after a hit, so each record and payout is processed, and returns only
     * the first unlock in list order, or null.
     */
    public static GroupAchievementsItem processNewAchievementsOfAllKeys() {

        GroupAchievementsItem newUnlockAchievementsItem = null;

        List<String> listKeys = Arrays.asList("achievementsKeyCompleteGame", "achievementsKeyUserReachMoney",
                "achievementsKeyUserWinGame", "achievementsKeyUserWinStreakGame",
                "achievementsKeyUserLoginStreak");

        for (int i = 0; i < listKeys.size(); i++) {
            String key = listKeys.get(i);
            GroupAchievementsItem item = processNewAchievementsItem(key, getUserValueByKey(key));
            if (item != null && newUnlockAchievementsItem == null) {
                newUnlockAchievementsItem = item;
            }
        }

        return newUnlockAchievementsItem;
    }

    /**
     * Counters become Double by being added to 0d; the wallet is taken as is, and an unknown key
     * gives 0.
     */
    public static Double getUserValueByKey(String key) {

        Double value = 0d;
        switch (key) {

            case "achievementsKeyCompleteGame":
                value = value + GameData.getInstance().userData.gamePlayed;
                break;
            case "achievementsKeyUserWinGame":
                value = value + GameData.getInstance().userData.gameWon;
                break;
            case "achievementsKeyUserWinStreakGame":
                value = value + GameData.getInstance().userData.winningStreak;
                break;
            case "achievementsKeyUserReachMoney":
                value = GameData.getInstance().userData.wallet;
                break;
            case "achievementsKeyUserLoginStreak":
                value = value + GameData.getInstance().dailyRewardData.loginStreak;
                break;
        }

        return value;
    }

    /**
     * Each list has six targets starting at 0, so maxLevel is 5; an unknown key gets an empty
     * list.
     */
    public static List<Double> getListTargetByKey(String key) {

        List<Double> listTarget = new ArrayList<>();

        switch (key) {

            case "achievementsKeyCompleteGame":
                listTarget = Arrays.asList(0d, 1d, 3d, 10d, 20d, 30d);
                break;
            case "achievementsKeyUserWinGame":
                listTarget = Arrays.asList(0d, 1d, 5d, 15d, 30d, 50d);
                break;
            case "achievementsKeyUserWinStreakGame":
                listTarget = Arrays.asList(0d, 3d, 5d, 7d, 9d, 15d);
                break;
            case "achievementsKeyUserReachMoney":
                listTarget = Arrays.asList(0d, 1e6, 5e6, 1e7, 1e8, 1e9);
                break;
            case "achievementsKeyUserLoginStreak":
                listTarget = Arrays.asList(0d, 3d, 5d, 7d, 15d, 30d);
                break;
        }

        return listTarget;
    }

    /**
     * Diamonds paid per level; an unknown key gets 5.
     */
    public static Integer getDiamondsByKey(String key) {

        Integer value = 5;
        switch (key) {

            case "achievementsKeyCompleteGame":
                value = 10;
                break;
            case "achievementsKeyUserWinGame":
                value = 10;
                break;
            case "achievementsKeyUserWinStreakGame":
                value = 20;
                break;
            case "achievementsKeyUserReachMoney":
                value = 15;
                break;
            case "achievementsKeyUserLoginStreak":
                value = 10;
                break;
        }

        return value;
    }
}
