/*
 * Holds the leaderboard's user, top list and nearby entries under one data field.
 */
package core.sdk.leaderboard.data;

/**
 * Response of /leaderboard.
 */
public class ResponseDataLeaderboard {
    public DataLeaderboard data;

    public ResponseDataLeaderboard() {
    }
}
