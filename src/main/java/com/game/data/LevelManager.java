package com.game.data;

/**
 * Points needed to pass a level (a win gives 3, a loss 1).
 */
public class LevelManager {
    public static final int maxLevelScoreFrom1To10 = 10;

    /**
     * Levels 1 to 10 need maxLevelScoreFrom1To10; each level after that needs one point more.
     */
    public static int calculateScoreToReachNextLevel(int level) {
        if (level <= 10) return maxLevelScoreFrom1To10;
        return maxLevelScoreFrom1To10 + level - 10;
    }
}
