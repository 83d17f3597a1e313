package core.sdk.leaderboard.data;

/**
 * Response of /user and /user/score; only data.user is filled.
 */
public class ResponseDataUser {
    public DataLeaderboard data;

    public ResponseDataUser() {
    }
}
