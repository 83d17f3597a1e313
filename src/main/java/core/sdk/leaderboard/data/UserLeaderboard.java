package core.sdk.leaderboard.data;

/**
 * One entry of a leaderboard list.
 */
public class UserLeaderboard {
    public User user;

    public UserLeaderboard() {
    }
}
