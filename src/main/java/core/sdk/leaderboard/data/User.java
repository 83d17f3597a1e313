package core.sdk.leaderboard.data;

/**
 * A leaderboard user as the server sends it. The token identifies the user of this device.
 */
public class User {
    public String name;
    public String token;
    public Integer rank;
    public Double score;
    public boolean isCurrentUser;

    public User() {
    }
}
