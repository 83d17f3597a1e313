/*
 * Tests the achievements screen opened from Home: which reached and next-target rows it lists, and
 * that each level's diamond reward is paid exactly once. Rewards can come from the list or from
 * AchievementsService.processNewAchievementsOfAllKeys, which a match's end runs. Each test writes
 * UserData before create() so the game loads it at start. It then moves between screens by tapping
 * buttons through the harness.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.Assets;
import com.game.GameHarness;
import com.game.data.GameData;
import com.game.data.UserData;

import core.DataStorage;
import core.sdk.achievements.AchievementsService;
import core.sdk.achievements.ui.AchievementsScreen;
import core.sdk.achievements.ui.groups.GroupAchievementsItem;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;

/** The achievements screen, from Home. */
public class AchievementsTest {
    private GameHarness harness;


    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void theScreenListsTheReachedLevelsAndPaysEachLevelOnce() {
        // Runs on the game's thread before create(), so these counts are the saved data the game
        // starts with.
        harness = GameHarness.start(() -> {
            UserData user = new UserData();
            user.gamePlayed = 3;
            user.gameWon = 1;
            // Two million coins reach only coins level 1, whose target is below 5M.
            user.wallet = 2e6;
            DataStorage.saveData(user, UserData.class);
        });
        harness.waitForScreen(HomeScreen.class, 10);
        AchievementsScreen screen = open();

        // Games 3: levels 1 and 2 (10 + 20); coins 2M: level 1 (15); wins 1: level 1 (10).
        assertEquals(55, (int) harness.onGdx(() -> GameData.getInstance().userData.diamonds));
        // GameHarness.label throws unless a visible label reads exactly "55", so this checks that
        // the screen shows the new balance.
        harness.onGdx(() -> GameHarness.label(screen.stage, "55"));
        // Reached levels and the next one per track: 3 + 2 + 2 + 1 (streak 0) + 1 (login 1).
        List<String> rows = harness.onGdx(() -> GameHarness.find(screen.stage.getRoot(), a -> a instanceof GroupAchievementsItem)
                .stream().map(AchievementsTest::text).collect(Collectors.toList()));
        assertEquals(9, rows.size());
        assertTrue(rows.toString(), rows.contains("Play 10 games 3/10"));
        assertTrue(rows.toString(), rows.contains("Play 3 games Completed"));
        assertTrue(rows.toString(), rows.contains("Own 5M coins 2M/5M"));
        assertTrue(rows.toString(), rows.contains("Win 3 games in a row 0/3"));

        // Close goes Home; a second visit pays nothing more.
        harness.tap(harness.onGdx(() -> GameHarness.find(screen.stage.getRoot(), a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == Assets.commonAtlas.findRegion("btnClose")).get(0)));
        harness.waitForScreen(HomeScreen.class, 5);
        open();
        // Still 55 after the second open, so the list pays nothing for levels it has already paid.
        assertEquals(55, (int) harness.onGdx(() -> GameData.getInstance().userData.diamonds));
    }

    @Test
    public void anUnlockAfterAMatchAndTheListPayEachLevelOnce() {
        harness = GameHarness.startAtHome(() -> {
            UserData user = new UserData();
            // Six million coins already pass coins level 2's 5M target.
            user.wallet = 6e6;
            DataStorage.saveData(user, UserData.class);
        });
        // A match's end unlocks coins 5M from level 1 and pays level 1 (15); the list then pays
        // level 2 (30), passed on the way.
        harness.onGdx(AchievementsService::processNewAchievementsOfAllKeys);
        open();
        // 15 from the unlock plus 30 from the list gives 45.
        assertEquals(45, (int) harness.onGdx(() -> GameData.getInstance().userData.diamonds));

        // At the top target the list pays levels 3 to 5 (45 + 60 + 75); the next unlock pays nothing.
        harness.onGdx(() -> {
            // Far above the top coins target; goHomeScreen gives a fresh HomeScreen, which open()
            // needs for its button.
            GameData.getInstance().userData.wallet = 2e9;
            harness.game.goHomeScreen();
        });
        harness.waitForScreen(HomeScreen.class, 5);
        open();
        harness.onGdx(AchievementsService::processNewAchievementsOfAllKeys);
        // 45 + 45 + 60 + 75 = 225; the unlock run after the list adds nothing.
        assertEquals(225, (int) harness.onGdx(() -> GameData.getInstance().userData.diamonds));
    }

    /**
     * Fails with an AssertionError unless the current screen is a HomeScreen, because the cast
     * runs inside onGdx.
     */
    private AchievementsScreen open() {
        harness.tap(harness.onGdx(() -> ((HomeScreen) harness.game.getScreen()).achieveButton));
        harness.waitForScreen(AchievementsScreen.class, 5);
        return (AchievementsScreen) harness.onGdx(() -> harness.game.getScreen());
    }

    /** Title and progress (or "Completed") of a row. */
    private static String text(Actor row) {
        // Takes the first two labels in tree order and joins them with a space, e.g. "Play 10
        // games 3/10".
        return GameHarness.find(row, a -> a instanceof Label).stream().limit(2)
                .map(a -> ((Label) a).getText().toString()).collect(Collectors.joining(" "));
    }
}
