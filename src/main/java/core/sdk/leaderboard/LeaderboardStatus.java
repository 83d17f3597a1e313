package core.sdk.leaderboard;

import core.DataStorage;

/**
 * Whether the player has been through the name edit of the leaderboard. Stored through
 * DataStorage, so the name is asked for only once.
 */
public class LeaderboardStatus {
    private static LeaderboardStatus instance;

    public boolean isEditedUserName = false;
    /**
     * Set by the first setIsEditedUserName(), when the edit panel is first built.
     */
    public boolean isAskedUserName = false;

    public static LeaderboardStatus getInstance() {
        if (instance == null) {
            instance = DataStorage.loadData(LeaderboardStatus.class);
        }
        return instance;
    }

    /**
     * Called when the edit panel is built and again when it closes. The first call only records
     * that the name has been asked for, so isEditedUserName stays false and the panel shows; from
     * the next call on, which follows the panel's close, the name counts as edited.
     */
    public void setIsEditedUserName() {
        isEditedUserName = isAskedUserName;
        isAskedUserName = true;
        DataStorage.saveData(this, LeaderboardStatus.class);
    }
}
