package core.sdk.leaderboard.ui;

/**
 * Leaderboard images. Apart from background and tableBackground, the name is the region name in
 * the leaderboard atlas.
 */
public enum LeaderboardResourceName {
    background,
    tableBackground,
    tableRow,
    tableUserRow,
    star,
    medalTop1,
    medalTop2,
    medalTop3,
    tagBackground
}
