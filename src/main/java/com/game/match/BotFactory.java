/*
 * Holds match-wide static state, the player count and a pause flag, and builds placeholder
 * opponents and fixed spawn positions scaled to the screen.
 */
package com.game.match;

import com.badlogic.gdx.math.Vector3;
import com.game.Constants;
import com.game.data.BotData;

import core.classes.Util;

public class BotFactory {
    public static int playerCount = 2;
    /**
     * Cleared by the sound settings panel's continue button.
     */
    public static boolean paused;

    /**
     * Each call returns a fresh non-user bot with a random numbered name, a random frame and
     * avatar, rank 0 and a 500 wallet; its ID is the same string every time.
     */
    public static BotData createGuestBot() {
        return new BotData() {
            {
                this.name = String.format("Guest%d", Util.getRandomNumberInRange(2000, 9000));
                this.ID = String.format("fake%d", 1000);
                this.frame = String.valueOf(Util.getRandomNumberInRange(1, Constants.frameIds.size()));
                this.avatar = String.valueOf(Util.getRandomNumberInRange(1, Constants.avatarIds.size()));
                this.rank = 0;
                this.wallet = 500.0;
                this.isUser = false;
            }
        };
    }

    /**
     * Each point is a fraction of the screen size, so both points move with the resolution.
     */
    public static Vector3[] getSpawnPoints() {
        return new Vector3[] {new Vector3(Constants.screenWidth * 0.1f, Constants.screenHeight * 0.3f, 2),
            new Vector3(Constants.screenWidth * 0.2f, Constants.screenHeight * 0.83f, 0)};
    }
}
