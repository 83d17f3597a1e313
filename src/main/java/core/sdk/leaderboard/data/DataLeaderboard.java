package core.sdk.leaderboard.data;

import java.util.ArrayList;

/**
 * The user of this device with the top list and the entries around the user.
 */
public class DataLeaderboard {
    public User user;
    public ArrayList<UserLeaderboard> leaderboard;
    public ArrayList<UserLeaderboard> leaderboardAroundMe;

    public DataLeaderboard() {
    }
}
