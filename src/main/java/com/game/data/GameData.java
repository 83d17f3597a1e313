/*
 * Keeps one shared instance whose public fields hold every persisted data record, and load drives
 * startup in a fixed order. loadData fills a field by reflection, turning the class's simple name
 * into a field name and reading from DataStorage only while that field is null. After loading,
 * load writes any remote reward config to storage, resets or advances date-bound records, connects
 * the leaderboard, starts music, adjusts settings from play history, pushes saved choices to
 * BotManager and registers background textures. Later steps read fields that earlier steps fill,
 * so reordering load can leave them null.
 */
package com.game.data;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.game.bots.BotManager;
import com.game.Assets;

import core.DataStorage;
import core.classes.Util;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardService;
import core.sdk.platform.PlatformProxy;

import java.lang.reflect.Field;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class GameData {

    /**
     * Created on first use by initInstance, which getInstance and loadData also call.
     */
    public static GameData instance;

    public SettingsData settingsData;
    public UserData userData;
    public OnlineRewardData onlineRewardData;
    public DailyRewardData dailyRewardData;
    public LuckySpinnerData luckySpinnerData;
    public LuckySpinnerRemoteData luckySpinnerRemoteData;
    public LanguageData languageData;
    public RemoteConfigData remoteConfigData;
    public ArrBotData arrBotData;
    public UserItemsData userItemsData;
    public ShopData shopData;

    /**
     * The reset steps dereference onlineRewardData, shopData and dailyRewardData, and
     * mapOldDataWithNewData reads userData, settingsData and remoteConfigData, so all of these
     * must be loaded first.
     */
    public static void load() {
        initInstance();

        loadData(SettingsData.class);
        loadData(LanguageData.class);
        loadData(UserData.class);
        loadData(OnlineRewardData.class);
        loadLuckySpinnerData();
        loadData(DailyRewardData.class);
        loadData(ArrBotData.class);
        loadData(UserItemsData.class);
        loadData(ShopData.class);

        getRemoteConfigDataFromFireBase();
        resetDailyRewardDataOnNewDay();
        resetOnlineRewardDataOnNewDay();
        resetShopDataOnNewDay();
        loadLeaderboardServices();
        loadDefaultAssets();
        mapOldDataWithNewData();
        restorePlayingData();
        initBackgroundData();
    }

    public static void initInstance() {
        if (instance == null) {
            instance = new GameData();
        }
    }

    public static GameData getInstance() {
        initInstance();
        return instance;
    }

    // Fills the field named after the class only if it has not been loaded yet
    public static <T> void loadData(Class<T> classType) {
        initInstance();
        try {
            // getField finds only public fields, so each loaded class needs a matching public
            // field here. Any exception, such as a missing field or a failed load, is swallowed
            // and leaves the field unchanged.
            Field field = GameData.class.getField(Util.convertClassNameToFieldName(classType.getSimpleName()));
            // A field that is already set is never reloaded, so calling load again keeps the
            // in-memory state.
            if (field.get(instance) == null) {
                T loadedData = DataStorage.loadData(classType);
                field.set(instance, loadedData);
            }
        } catch (Exception ignored) {
        }
    }

    public static <T> boolean saveData(T data, Class<T> classType) {
        return DataStorage.saveData(data, classType);
    }

    /**
     * java.sql.Date.toString gives yyyy-mm-dd in the default time zone. The record is replaced and
     * saved whenever its stored date differs from today, not only when it is older.
     */
    public static void resetOnlineRewardDataOnNewDay() {
        Date date = new Date(System.currentTimeMillis());
        String currentDate = date.toString();
        if (!instance.onlineRewardData.currentDate.equals(currentDate)) {
            instance.onlineRewardData = new OnlineRewardData();
            instance.onlineRewardData.saveToFile();
        }
    }

    public static void resetShopDataOnNewDay() {
        Date date = new Date(System.currentTimeMillis());
        String currentDate = date.toString();
        if (!instance.shopData.currentDate.equals(currentDate)) {
            instance.shopData = new ShopData();
            instance.shopData.saveToFile();
        }
    }

    /**
     * Both dates parse to midnight and the gap is rounded to whole days. A reward claimed the
     * previous calendar day gives 86400000 ms, so diffDays is 1 and the streak advances. A gap of
     * two or more days resets it, and the same day leaves it alone. The rounding absorbs an hour
     * of daylight-saving shift, and a parse failure is only printed.
     */
    public static void resetDailyRewardDataOnNewDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = new Date(System.currentTimeMillis());
            String currentDate = date.toString();
            java.util.Date lastDateGetReward = sdf.parse(instance.dailyRewardData.lastDateGetReward);
            long diff = sdf.parse(currentDate).getTime() - lastDateGetReward.getTime();
            long diffDays = Math.round(diff / (24 * 60 * 60 * 1000d));
            if (diffDays == 1) {
                instance.dailyRewardData.updateLoginStreak();
            } else if (diffDays >= 2) {
                instance.dailyRewardData.resetLoginStreak();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static void loadLeaderboardServices() {
        // The first action pushes the stored name and wallet as score and then requests the
        // leaderboard user; the second action is empty.
        LeaderboardService.getUserOfDevice(new RunnableAction() {
            @Override
            public void run() {
                LeaderboardService.updateCurrentUserName(getInstance().userData.name);
                LeaderboardService.updateCurrentUserScore(getInstance().userData.wallet, LeaderboardConfig.GAME_LEADERBOARD_SCORE);
                LeaderboardService.getLeaderboardUser(null, null, LeaderboardConfig.GAME_LEADERBOARD_SCORE);
            }
        }, new RunnableAction() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * LuckySpinnerRemoteData.loadFromRemoteConfigData runs before both spinner records are loaded.
     */
    public static void loadLuckySpinnerData() {
        LuckySpinnerRemoteData.loadFromRemoteConfigData();
        loadData(LuckySpinnerRemoteData.class);
        loadData(LuckySpinnerData.class);
    }

    public static void loadDefaultAssets() {
        if (getInstance().settingsData.isBackgroundSoundOn) {
            Assets.backgroundMusic.play();
        }
    }

    /**
     * A non-null "value_reward" string is saved under RemoteConfigData's full class name before
     * loadData reads that class from storage.
     */
    public static void getRemoteConfigDataFromFireBase() {
        String remoteConfigValue = PlatformProxy.getInstance().analyticsController.getConfigStringValue("value_reward", null);
        if (remoteConfigValue != null) {
            DataStorage.saveFile(RemoteConfigData.class.getName(), remoteConfigValue);
        }
        loadData(RemoteConfigData.class);
    }

    /**
     * A player with at least one game played has the tutorial marked complete; a new player takes
     * the game time limit from the remote GAME_LIMITED_TIME.
     */
    public static void mapOldDataWithNewData() {
        if (getInstance().userData.gamePlayed > 0) {
            getInstance().settingsData.completeTutorial();
        } else {
            getInstance().settingsData.gameLimitedTime = getInstance().remoteConfigData.GAME_LIMITED_TIME;
        }
    }

    /**
     * betMoney and numOfPlayer are unboxed, so they must be non-null in settings.
     */
    public static void restorePlayingData() {
        BotManager.setPlayingIds(getInstance().settingsData.selectedModes);
        BotManager.setBetAmount(getInstance().settingsData.betMoney.doubleValue());
        BotManager.setPlayerCount(getInstance().settingsData.numOfPlayer.intValue());
    }

    /**
     * A new map replaces the static one on each call, keyed "bg1" through "bg10".
     */
    public static void initBackgroundData() {
        BackgroundData.backgrounds = new HashMap<>();
        BackgroundData.backgrounds.put("bg1", Assets.backgroundTexture1);
        BackgroundData.backgrounds.put("bg2", Assets.backgroundTexture2);
        BackgroundData.backgrounds.put("bg3", Assets.backgroundTexture3);
        BackgroundData.backgrounds.put("bg4", Assets.backgroundTexture4);
        BackgroundData.backgrounds.put("bg5", Assets.backgroundTexture5);
        BackgroundData.backgrounds.put("bg6", Assets.backgroundTexture6);
        BackgroundData.backgrounds.put("bg7", Assets.backgroundTexture7);
        BackgroundData.backgrounds.put("bg8", Assets.backgroundTexture8);
        BackgroundData.backgrounds.put("bg9", Assets.backgroundTexture9);
        BackgroundData.backgrounds.put("bg10", Assets.backgroundTexture10);
    }
}
