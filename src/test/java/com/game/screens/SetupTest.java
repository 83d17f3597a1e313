/*
 * Tests the offline setup screen, OptionsScreen, reached from Home's Play offline button. Each
 * test seeds UserData and SettingsData through openSetup, then taps actors and checks three
 * things: actor tints for what is selected, the static BotManager fields for the live choice, and
 * DataStorage for what is saved. Messages are checked by polling the stage for a visible Label
 * with the exact text. The tests cover restoring the last setup, bet and mode limits, unlocks by
 * games played, the rules and time panels, and the top-up dialog when the wallet is too low.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.GameHarness;
import com.game.bots.BotManager;
import com.game.bots.ui.MoneyWinEffect;
import com.game.data.GameData;
import com.game.data.SettingsData;
import com.game.data.UserData;
import com.game.ui.setup.RewardDialog;
import com.game.ui.setup.UnlockModeDialog;

import core.DataStorage;
import core.classes.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Set up and start an offline game, mode rules, time limit, mode unlocks, top-up. */
public class SetupTest {
    /**
     * Tint of a selected seat count or mode tile.
     */
    private static final Color SELECTED = Color.WHITE;
    /**
     * Tint of the chosen bet label, given as a packed RGBA8888 int in the form libGDX's Color(int)
     * constructor reads.
     */
    private static final Color BET_CHOSEN = new Color(0xffeb00ff);
    private GameHarness harness;

    @After
    public void stop() {
        if (harness != null) harness.stop();
    }

    /** Starts at Home with the given player and last setup saved, then taps Play offline. */
    private OptionsScreen openSetup(UserData user, SettingsData settings) {
        harness = GameHarness.startAtHome(() -> {
            // Set on the caller's object before saving, so every test starts with the tutorial
            // marked done.
            settings.isCompleteTutorial = true;
            DataStorage.saveData(settings, SettingsData.class);
            DataStorage.saveData(user, UserData.class);
        });
        harness.tap(harness.onGdx(() -> ((HomeScreen) harness.game.getScreen()).playOfflineButton));
        harness.waitForScreen(OptionsScreen.class, 5);
        return harness.onGdx(() -> (OptionsScreen) harness.game.getScreen());
    }

    /**
     * The unlocked list is a fresh ArrayList, not the fixed-size list from Arrays.asList, so the
     * game can add newly unlocked modes to it.
     */
    private static UserData player(double wallet, int gamePlayed, String... unlocked) {
        UserData user = new UserData();
        user.wallet = wallet;
        user.gamePlayed = gamePlayed;
        user.unlockedModes = new ArrayList<>(Arrays.asList(unlocked));
        return user;
    }

    private Label label(OptionsScreen screen, String key) {
        // The key is a locale key, so the stage is searched for its translated text.
        return harness.onGdx(() -> GameHarness.label(screen.stage, Util.locale.get(key)));
    }

    /** A mode tile's picture (its first child), by the tile's name. */
    private Actor modeIcon(OptionsScreen screen, String mode) {
        return harness.onGdx(() -> GameHarness.label(screen.stage, Util.locale.get(mode)).getParent().getChild(0));
    }

    private Color color(Actor actor) {
        // getColor returns the actor's own mutable Color, so a copy is taken to freeze the value
        // the assertion compares.
        return harness.onGdx(() -> new Color(actor.getColor()));
    }

    private void waitForMessage(OptionsScreen screen, String text) {
        // Polls for up to 3 s for any visible Label under the root whose text equals the message
        // exactly.
        harness.waitFor(text, 3, () -> !GameHarness.find(screen.stage.getRoot(), a -> a instanceof Label
                && a.isVisible() && ((Label) a).getText().toString().equals(text)).isEmpty());
    }

    @Test
    public void chooseSeatsBetAndModesThenStart() {
        SettingsData last = new SettingsData();
        last.numOfPlayer = 3;
        last.betMoney = 600.0;
        last.selectedModes = new ArrayList<>(Arrays.asList("modeStack"));
        // The 50,000 wallet allows the 5K bet (50,000 >= 5,000 x 10) but not 60K.
        OptionsScreen setup = openSetup(player(50_000, 4, "modeForcePlay", "modeSkipX2", "modeStack", "modeDrawMatch"), last);

        // The last setup is restored.
        Actor three = harness.onGdx(() -> ((Group) setup.playerCountSelector.getChild(1)).getChild(0));
        assertEquals(SELECTED, color(three));
        assertEquals(BET_CHOSEN, color(harness.onGdx(() -> GameHarness.label(setup.stage, "600"))));
        assertEquals(SELECTED, color(modeIcon(setup, "modeStack")));
        // Restoring the saved setup also pushes the seat count into BotManager at once.
        assertEquals(3, BotManager.playerCount);

        Actor two = harness.onGdx(() -> ((Group) setup.playerCountSelector.getChild(0)).getChild(0));
        harness.tap(two);
        harness.waitFor("2 players", 2, () -> BotManager.playerCount == 2);
        assertEquals(SELECTED, color(two));

        // A bet needs wallet >= bet x 10.
        Label fiveK = harness.onGdx(() -> GameHarness.label(setup.stage, "5K"));
        harness.tap(fiveK);
        harness.waitFor("bet 5K", 2, () -> BotManager.betAmount == 5000);
        assertEquals(BET_CHOSEN, color(fiveK));
        harness.tap(harness.onGdx(() -> GameHarness.label(setup.stage, "60K")));
        // 60K x 10 = 600K exceeds the 50,000 wallet, so the message names 600K and the bet stays
        // at 5000.
        waitForMessage(setup, Util.locale.get("minMoneyToStart") + ": 600K");
        assertEquals(5000, BotManager.betAmount, 0);

        // Up to three unlocked modes; locked and switched-off modes say why not.
        harness.tap(modeIcon(setup, "modeForcePlay"));
        harness.tap(modeIcon(setup, "modeSkipX2"));
        harness.tap(modeIcon(setup, "modeDrawMatch"));
        waitForMessage(setup, Util.locale.get("maxNumOfModeSelected"));
        // High5 is not in the player's unlocked list, and Challenge draws the under-development
        // message.
        harness.tap(modeIcon(setup, "modeHigh5"));
        waitForMessage(setup, Util.locale.get("modeIsLock"));
        harness.tap(modeIcon(setup, "modeChallenge"));
        waitForMessage(setup, Util.locale.get("functionUnderDevelopment"));
        // Deselecting Stack frees a slot, so DrawMatch is accepted; playingIds is expected in the
        // order the modes were picked.
        harness.tap(modeIcon(setup, "modeStack"));
        harness.tap(modeIcon(setup, "modeDrawMatch"));
        List<String> chosen = Arrays.asList("modeForcePlay", "modeSkipX2", "modeDrawMatch");
        harness.waitFor("three modes", 2, () -> new ArrayList<>(BotManager.playingIds).equals(chosen));

        harness.tap(label(setup, "start"));
        harness.waitForScreen(PlayScreen.class, 5);
        SettingsData saved = harness.onGdx(() -> DataStorage.loadData(SettingsData.class));
        assertEquals(5000, saved.betMoney, 0);
        // numOfPlayer is boxed, hence the cast before comparing.
        assertEquals(2, (int) saved.numOfPlayer);
        assertEquals(chosen, saved.selectedModes);
    }

    @Test
    public void rulesTimeLimitAndUnlockedModes() {
        // With two games played and only ForcePlay unlocked, exactly one more mode, SkipX2, is
        // expected in the overlay, and Stack must not appear.
        OptionsScreen setup = openSetup(player(5000, 2, "modeForcePlay"), new SettingsData());

        // One mode unlocked per game played, shown in an overlay and saved at once.
        UnlockModeDialog unlock = harness.onGdx(() -> (UnlockModeDialog) GameHarness.find(setup.stage.getRoot(),
                a -> a instanceof UnlockModeDialog).get(0));
        List<String> listed = harness.onGdx(() -> {
            List<String> names = new ArrayList<>();
            // Collects the text of every label in the overlay, so the check does not depend on its
            // layout.
            for (Actor a : GameHarness.find(unlock, a -> a instanceof Label)) names.add(((Label) a).getText().toString());
            return names;
        });
        assertTrue(listed.toString(), listed.contains(harness.onGdx(() -> Util.locale.get("modeSkipX2"))));
        assertFalse(listed.contains(harness.onGdx(() -> Util.locale.get("modeStack"))));
        // The unlock is already stored before OK is tapped.
        assertEquals(Arrays.asList("modeForcePlay", "modeSkipX2"),
                harness.onGdx(() -> DataStorage.loadData(UserData.class).unlockedModes));
        Group skipTile = modeIcon(setup, "modeSkipX2").getParent();
        // The tile has three children while the overlay is up and two after OK; the extra child is
        // the lock.
        assertEquals(3, (int) harness.onGdx(() -> skipTile.getChildren().size));
        // Waits for the OK button's entry to finish at full scale so the tap lands on its final
        // bounds.
        harness.waitFor("OK shown", 3, () -> unlock.okButton.isVisible() && unlock.okButton.getScaleX() == 1);
        harness.tap(unlock.okButton);
        harness.waitFor("the overlay gone", 3, () -> unlock.getStage() == null);
        assertEquals("the lock is removed", 2, (int) harness.onGdx(() -> skipTile.getChildren().size));
        assertFalse(harness.onGdx(UnlockModeDialog::hasModesToUnlock));

        // A mode's info icon opens its rules.
        Actor stackInfo = harness.onGdx(() -> setup.modeGrid.getChild(2 * 2 + 1));
        harness.tap(stackInfo);
        harness.waitFor("the rules panel", 3, () -> GameHarness.shownAtRest(setup.messageBar));
        assertEquals(harness.onGdx(() -> Util.locale.get("modeStackInfo")),
                harness.onGdx(() -> setup.messageBar.infoLabel.getText().toString()));
        harness.tap(setup.messageBar.okButton);
        harness.waitFor("the rules panel closed", 3, () -> !setup.messageBar.isVisible());

        // The match time limit, 300 s by default, chosen and saved.
        harness.tap(setup.settingsButton);
        harness.waitFor("the time panel", 3, () -> GameHarness.shownAtRest(setup.settingsDialog));
        // Reads the live GameData settings, which the time panel edits directly.
        assertEquals(300, (int) harness.onGdx(() -> GameData.getInstance().settingsData.gameLimitedTime));
        // Icon 0 sets -1 and icon 3 sets 900 s, and the choice is saved as soon as it is picked,
        // before OK.
        harness.tap(setup.settingsDialog.checkIcons[0]);
        harness.waitFor("unlimited", 3, () -> GameData.getInstance().settingsData.gameLimitedTime == -1);
        harness.tap(setup.settingsDialog.checkIcons[3]);
        harness.waitFor("15 minutes", 3, () -> GameData.getInstance().settingsData.gameLimitedTime == 900);
        assertEquals(900, (int) harness.onGdx(() -> DataStorage.loadData(SettingsData.class).gameLimitedTime));
        harness.tap(setup.settingsDialog.okButton);
        harness.waitFor("the time panel closed", 3, () -> !setup.settingsDialog.isVisible());
    }

    private RewardDialog startWhenBroke(OptionsScreen setup) {
        // Waits for any earlier RewardDialog or MoneyWinEffect to leave, so the lookup below
        // cannot return a stale dialog.
        harness.waitFor("the screen clear", 5, () -> GameHarness.find(setup.stage.getRoot(),
                a -> a instanceof RewardDialog || a instanceof MoneyWinEffect).isEmpty());
        // Forces the live wallet to 100 on the game thread, below 25 x 10 = 250, so Start opens
        // the top-up each time.
        harness.onGdx(() -> GameData.getInstance().userData.wallet = 100.0);
        harness.tap(label(setup, "start"));
        harness.waitFor("the top-up", 3, () -> !GameHarness.find(setup.stage.getRoot(),
                a -> a instanceof RewardDialog && GameHarness.shownAtRest((RewardDialog) a)).isEmpty());
        return harness.onGdx(() -> (RewardDialog) GameHarness.find(setup.stage.getRoot(), a -> a instanceof RewardDialog).get(0));
    }

    @Test
    public void tooLittleMoneyStopsTheStartAndTopsUp() {
        SettingsData last = new SettingsData();
        last.betMoney = 100.0;
        // A 100 bet needs 100 x 10 = 1K, more than the 300 wallet, so Start only shows the message
        // and the screen stays.
        OptionsScreen setup = openSetup(player(300, 1, "modeForcePlay"), last);
        harness.tap(label(setup, "start"));
        waitForMessage(setup, Util.locale.get("minMoneyToStart") + ": 1K");
        assertTrue(harness.onGdx(() -> harness.game.getScreen() == setup));

        // Below 25 x 10 the top-up opens: free +250, or a video for +250 x 2.
        RewardDialog free = startWhenBroke(setup);
        harness.tap(free.freeButton);
        // startWhenBroke resets the wallet to 100 first, so each top-up counts from 100: free
        // gives 100 + 250 = 350, the video 100 + 500 = 600.
        harness.waitFor("250 credited", 3, () -> GameData.getInstance().userData.wallet == 350);
        // Waited on separately because the coins label may update after the wallet.
        harness.waitFor("the coins label", 5, () -> setup.walletLabel.label.getText().toString().equals("350"));
        RewardDialog video = startWhenBroke(setup);
        harness.tap(video.adButton);
        harness.waitFor("500 credited", 3, () -> GameData.getInstance().userData.wallet == 600);
        assertEquals(600, harness.onGdx(() -> DataStorage.loadData(UserData.class).wallet), 0);
    }
}
