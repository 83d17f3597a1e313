package core.sdk.leaderboard.ui.events;

/**
 * Listener of GroupLeaderboardTags.
 */
public interface IEventGroupLeaderboardTags {
    /**
     * Called when the player picks another tag; newTag is the leaderboard name to load.
     */
    void fireGroupLeaderboardTagsTagChange(String newTag);
}
