/*
 * Drives the table list end to end through GameHarness. A temporary properties file holding
 * btn_online=1 is named by the remote.config system property before the game starts at Home, so
 * Play with friends opens BoardsScreen instead of showing a message. The test then taps rows by
 * their index and sets the wallet directly on the GDX thread. It checks the refusal label, the two
 * top-up rewards with their coin effect, and the match that a funded row starts. The property is
 * cleared after the test, so the flag does not reach tests that run later.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.GameHarness;
import com.game.bots.BotManager;
import com.game.bots.ui.MoneyWinEffect;
import com.game.data.GameData;
import com.game.data.UserData;
import com.game.menu.PlayFriendsButton;
import com.game.ui.lobby.ModeRow;
import com.game.ui.lobby.MoneyRewardDialog;

import core.DataStorage;
import core.classes.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The table list, reached from Home's Play with friends when remote config btn_online is 1. */
public class BoardsTest {
    private GameHarness harness;

    @After
    public void stop() {
        // The property is cleared before the harness stops. The harness is still null when the
        // test failed before openBoards reached startAtHome.
        System.clearProperty("remote.config");
        if (harness != null) harness.stop();
    }

    /**
     * Writes the config file and saves a UserData holding the given wallet before Home loads. It
     * checks that the friends button is drawn white, taps it, and returns the BoardsScreen that
     * replaces Home within five seconds.
     */
    private BoardsScreen openBoards(double wallet) throws IOException {
        File config = File.createTempFile("remote", ".properties");
        config.deleteOnExit();
        try (FileWriter out = new FileWriter(config)) {
            out.write("btn_online=1\n");
        }
        System.setProperty("remote.config", config.getPath());
        harness = GameHarness.startAtHome(() -> {
            UserData user = new UserData();
            user.wallet = wallet;
            DataStorage.saveData(user, UserData.class);
        });
        PlayFriendsButton friends = harness.onGdx(() -> ((HomeScreen) harness.game.getScreen()).playFriendsButton);
        assertEquals(Color.WHITE, harness.onGdx(() -> friends.background.getColor()));
        harness.tap(friends);
        harness.waitForScreen(BoardsScreen.class, 5);
        return harness.onGdx(() -> (BoardsScreen) harness.game.getScreen());
    }

    /**
     * Returns the ModeRow whose index field equals index; get(0) throws when no row has that
     * index.
     */
    private ModeRow row(BoardsScreen screen, int index) {
        return harness.onGdx(() -> (ModeRow) GameHarness.find(screen.stage.getRoot(),
                a -> a instanceof ModeRow && ((ModeRow) a).index == index).get(0));
    }

    /**
     * First waits until any earlier dialog or coin effect has gone, since either would cover the
     * rows. It then drops the wallet to 100, so tapping row 1 opens the top-up dialog rather than
     * a match, and returns that dialog once it is shown at rest.
     */
    private MoneyRewardDialog tapWhenBroke(BoardsScreen screen) {
        harness.waitFor("the screen clear", 5, () -> GameHarness.find(screen.stage.getRoot(),
                a -> a instanceof MoneyRewardDialog || a instanceof MoneyWinEffect).isEmpty());
        harness.onGdx(() -> GameData.getInstance().userData.wallet = 100.0);
        harness.tap(row(screen, 1));
        harness.waitFor("the top-up", 3, () -> !GameHarness.find(screen.stage.getRoot(),
                a -> a instanceof MoneyRewardDialog && GameHarness.shownAtRest((MoneyRewardDialog) a)).isEmpty());
        return harness.onGdx(() -> (MoneyRewardDialog) GameHarness.find(screen.stage.getRoot(),
                a -> a instanceof MoneyRewardDialog).get(0));
    }

    @Test
    public void rowsStartAMatchOrSayWhyNot() throws IOException {
        BoardsScreen boards = openBoards(500);
        // A wallet of 500 still gets all twenty rows built.
        assertEquals(20, (int) harness.onGdx(() -> GameHarness.find(boards.stage.getRoot(), a -> a instanceof ModeRow).size()));

        // Stake 100 needs 1000 coins.
        harness.tap(row(boards, 0));
        // Row 0 stakes 100 and needs ten times that, shown short as 1K, so a wallet of 500 is
        // refused with this label.
        String need = harness.onGdx(() -> Util.locale.get("minMoneyToStart") + ": 1K");
        harness.waitFor(need, 3, () -> !GameHarness.find(boards.stage.getRoot(), a -> a instanceof Label
                && a.isVisible() && ((Label) a).getText().toString().equals(need)).isEmpty());

        // Below 250 the top-up: free +250, video +250 x 2, the coins flying in with the amount paid.
        MoneyRewardDialog free = tapWhenBroke(boards);
        harness.tap(free.collectButton);
        // The wallet was set to 100, and the free 250 makes it 350.
        harness.waitFor("250 credited", 3, () -> GameData.getInstance().userData.wallet == 350);
        MoneyRewardDialog video = tapWhenBroke(boards);
        harness.tap(video.adButton);
        // The video pays 250 twice: 100 plus 500 makes 600, and the coin effect must carry a label
        // showing the 500 paid.
        harness.waitFor("500 credited", 3, () -> GameData.getInstance().userData.wallet == 600);
        String paid = harness.onGdx(() -> Util.convertMoneyToString(500));
        harness.waitFor("the coin effect", 3, () -> !GameHarness.find(boards.stage.getRoot(), a -> a instanceof MoneyWinEffect
                && !GameHarness.find(a, l -> l instanceof Label && ((Label) l).getText().toString().equals(paid)).isEmpty()).isEmpty());

        // The effect covers the screen, so it must be gone before the next row is tapped.
        harness.waitFor("the screen clear", 5, () -> GameHarness.find(boards.stage.getRoot(),
                a -> a instanceof MoneyWinEffect).isEmpty());
        // 5000 covers row 2's stake of 100 (1000 needed), so the tap opens PlayScreen. BotManager
        // then holds that bet, four players and the row's four modes in this order.
        harness.onGdx(() -> GameData.getInstance().userData.wallet = 5000.0);
        harness.tap(row(boards, 2));
        harness.waitForScreen(PlayScreen.class, 5);
        assertEquals(100, BotManager.betAmount, 0);
        assertEquals(4, BotManager.playerCount);
        assertEquals(Arrays.asList("modeStack", "modeSkipX2", "modeDrawMatch", "modeForcePlay"), new ArrayList<>(BotManager.playingIds));
    }
}
