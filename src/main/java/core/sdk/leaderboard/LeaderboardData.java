/*
 * Shared static leaderboard state: the current user, the tag the next request uses, and the last
 * loaded leaderboard.
 */
package core.sdk.leaderboard;

import core.sdk.leaderboard.data.DataLeaderboard;
import core.sdk.leaderboard.data.User;

public class LeaderboardData {
    public static User currentUser;
    /**
     * Starts on the score board and is overwritten by updateCurrentUserScore.
     */
    public static String requestTagName = LeaderboardConfig.GAME_LEADERBOARD_SCORE;
    public static DataLeaderboard dataLeaderboard = null;
}
