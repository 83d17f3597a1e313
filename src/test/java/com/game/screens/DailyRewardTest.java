/*
 * Checks the seven-day daily reward screen opened from Home's daily gift button. Any saved
 * DailyRewardData is written before Home loads, and day tiles are taken by position from the
 * screen's dayGrid. One test claims today's tile, then checks the credit, the saved claim flags,
 * and that a second claim pays nothing. The other test moves lastDateGetReward back by whole days
 * and calls GameData.resetDailyRewardDataOnNewDay, to check when the streak and the claims carry
 * over and when they reset.
 */
package com.game.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.GameHarness;
import com.game.dailyreward.DailyRewardItem;
import com.game.data.DailyRewardData;
import com.game.data.GameData;

import core.DataStorage;

import java.sql.Date;

import org.junit.After;
import org.junit.Test;

/** The daily reward: the 7-day streak screen from Home's daily gift button. */
public class DailyRewardTest {
    /**
     * Milliseconds in one day; the L suffix makes the product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private GameHarness harness;

    @After
    public void stop() {
        if (harness != null) harness.stop();
    }

    private static String daysAgo(int days) {
        // Gives the date the given number of days before now, in java.sql.Date's yyyy-mm-dd text
        // form. days * DAY is computed as a long because DAY is long.
        return new Date(System.currentTimeMillis() - days * DAY).toString();
    }

    private HomeScreen startAtHome(DailyRewardData daily) {
        // A null argument saves nothing, so the game starts with its default reward data.
        harness = GameHarness.startAtHome(() -> { if (daily != null) DataStorage.saveData(daily, DailyRewardData.class); });
        return harness.onGdx(() -> (HomeScreen) harness.game.getScreen());
    }

    private DailyRewardScreen openDaily(HomeScreen home) {
        harness.tap(home.dailyRewardButton);
        harness.waitForScreen(DailyRewardScreen.class, 5);
        return harness.onGdx(() -> (DailyRewardScreen) harness.game.getScreen());
    }

    private DailyRewardItem tile(DailyRewardScreen screen, int day) {
        return harness.onGdx(() -> (DailyRewardItem) screen.dayGrid.getChild(day));
    }

    @Test
    public void todaysRewardIsCreditedOnce() {
        HomeScreen home = startAtHome(null);
        DailyRewardScreen daily = openDaily(home);
        // Close stays hidden while today's reward is unclaimed.
        assertFalse(harness.onGdx(() -> daily.closeButton.isVisible()));

        // Another day's tile only pulses the streak label.
        harness.tap(tile(daily, 2));
        // Day 1 pays 500 on top of the starting 500. After the claim the game goes back to Home by
        // itself.
        harness.tap(tile(daily, 0));
        harness.waitFor("500 credited", 3, () -> GameData.getInstance().userData.wallet == 1000);
        harness.waitForScreen(HomeScreen.class, 5);
        DailyRewardData saved = harness.onGdx(() -> DataStorage.loadData(DailyRewardData.class));
        assertTrue(saved.isClaimRewardToday);
        // Only the first of the seven claim flags is set.
        assertArrayEquals(new boolean[] {true, false, false, false, false, false, false}, saved.claimedReward);

        // After today's claim, Close is shown, and tapping tile 0 again leaves the wallet at 1000
        // after half a second.
        DailyRewardScreen again = openDaily(harness.onGdx(() -> (HomeScreen) harness.game.getScreen()));
        assertTrue(harness.onGdx(() -> again.closeButton.isVisible()));
        harness.tap(tile(again, 0));
        harness.run(0.5f);
        assertEquals(1000, harness.onGdx(() -> GameData.getInstance().userData.wallet), 0);
        harness.tap(again.closeButton);
        harness.waitForScreen(HomeScreen.class, 5);
    }

    @Test
    public void theStreakFollowsTheGapInDays() {
        DailyRewardData yesterday = new DailyRewardData();
        yesterday.lastDateGetReward = daysAgo(1);
        yesterday.loginStreak = 3;
        yesterday.isClaimRewardToday = true;
        yesterday.claimedReward = new boolean[] {true, true, true, false, false, false, false};
        HomeScreen home = startAtHome(yesterday);
        // Loading a save dated yesterday with streak 3 raises the streak to 4 at start.
        assertEquals(4, (int) harness.onGdx(() -> GameData.getInstance().dailyRewardData.loginStreak));

        DailyRewardScreen daily = openDaily(home);
        harness.tap(tile(daily, 3));
        // The day-4 tile pays 10000, so the wallet goes from 500 to 10500.
        harness.waitFor("day 4 credited", 3, () -> GameData.getInstance().userData.wallet == 10500);

        // Two days away: back to day 1 with nothing claimed. After day 7 a new week starts.
        boolean[] none = new boolean[7];
        // Edits and resets the shared game data on the GDX thread.
        DailyRewardData missed = harness.onGdx(() -> {
            GameData.getInstance().dailyRewardData.lastDateGetReward = daysAgo(2);
            GameData.resetDailyRewardDataOnNewDay();
            return GameData.getInstance().dailyRewardData;
        });
        assertEquals(1, (int) missed.loginStreak);
        assertArrayEquals(none, missed.claimedReward);
        DailyRewardData week = harness.onGdx(() -> {
            DailyRewardData data = GameData.getInstance().dailyRewardData;
            data.loginStreak = 7;
            java.util.Arrays.fill(data.claimedReward, true);
            data.lastDateGetReward = daysAgo(1);
            GameData.resetDailyRewardDataOnNewDay();
            // Reads back the stored copy, which shows that the reset was also saved.
            return DataStorage.loadData(DailyRewardData.class);
        });
        assertEquals(1, (int) week.loginStreak);
        assertArrayEquals(none, week.claimedReward);
    }
}
