package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.game.Assets;
import com.game.GameHarness;
import com.game.data.GameData;
import com.game.popup.GameResultPopup;

import core.DataStorage;
import core.classes.Util;
import core.sdk.achievements.ui.AchievementsScreen;
import core.sdk.achievements.ui.groups.GroupAchievementsItem;
import core.sdk.leaderboard.LeaderboardConfig;
import core.sdk.leaderboard.LeaderboardStatus;
import core.sdk.leaderboard.data.ResponseDataLeaderboard;
import core.sdk.leaderboard.data.User;
import core.sdk.leaderboard.ui.LeaderboardScreen;
import core.sdk.leaderboard.ui.groups.GroupLeaderboardTable;
import core.sdk.leaderboard.ui.groups.GroupLeaderboardTags;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.LeaderboardServer;

/** The leaderboard against the server stand-in, and the achievements notice after a match, from Home. */
public class LeaderboardTest {
    private LeaderboardServer server;
    private String url;
    private GameHarness harness;


    @Before
    public void startServer() throws IOException {
        server = new LeaderboardServer();
        url = "http://127.0.0.1:" + server.start(0) + LeaderboardServer.BASE;
    }

    @After
    public void stop() {
        harness.stop();
        server.stop();
    }

    @Test
    public void firstVisitAsksANameThenTheTopListShowsYouAmongOthers() throws Exception {
        harness = start(url);
        // The user is made at load, stored, and the wallet sent as the score.
        harness.waitFor("the user stored with its score", 10, () -> {
            User user = DataStorage.loadData(User.class);
            return user.token != null && Double.valueOf(500).equals(user.score);
        });
        String token = harness.onGdx(() -> DataStorage.loadData(User.class).token);
        addUser("Zoe", 9000);
        addUser("Yan", 8000);
        addUser("Xi", 7000);
        addUser("Wu", 100);

        LeaderboardScreen screen = openLeaderboard();
        harness.waitFor("the name prompt", 10, () -> screen.groupEditUserInfo != null && screen.groupEditUserInfo.isVisible());
        TextField field = harness.onGdx(() -> (TextField) GameHarness.find(screen.groupEditUserInfo, a -> a instanceof TextField).get(0));
        harness.tap(field);
        harness.onGdx(() -> "Ann".chars().forEach(c -> screen.stage.keyTyped((char) c)));
        harness.tap(GameHarness.label(screen.stage, "Close").getParent());
        harness.waitFor("the table", 10, () -> screen.groupLeaderboardTable != null);
        // The closed panel's screen is built afresh, not stacked on the old one.
        assertEquals(1, (int) harness.onGdx(() -> GameHarness.find(screen.stage.getRoot(), a -> a instanceof GroupLeaderboardTags).size()));
        harness.waitFor("the name on the server", 10, () -> leaderboard(token).data.user.name.equals("Ann"));

        // Second visit: no prompt; top list with medals for the first three, your own row below.
        harness.tap(screen.imgBackButton);
        harness.waitForScreen(HomeScreen.class, 5);
        LeaderboardScreen again = openLeaderboard();
        harness.waitFor("the table", 10, () -> again.groupLeaderboardTable != null);
        assertFalse(harness.onGdx(() -> again.groupEditUserInfo.isVisible()));
        List<Group> rows = harness.onGdx(() -> rows(again.groupLeaderboardTable));
        assertEquals("[medal Zoe 9K, medal Yan 8K, medal Xi 7K, 4 Ann 500, 5 Wu 100]",
                harness.onGdx(() -> rows.subList(0, 5).stream().map(LeaderboardTest::text).collect(Collectors.toList())).toString());
        Group own = harness.onGdx(() -> (Group) again.groupLeaderboardTable.getChildren().peek());
        assertEquals("4 Ann 500", harness.onGdx(() -> text(own)));

        // Tapping your own row asks for the name again.
        harness.tap(own);
        harness.waitFor("the name prompt", 5, () -> again.groupEditUserInfo.isVisible());
    }

    @Test
    public void withNoServerTheLeaderboardShowsLoadingFailed() throws IOException {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        harness = start("http://127.0.0.1:" + closed + LeaderboardServer.BASE);
        LeaderboardScreen screen = openLeaderboard();
        harness.waitFor("the failure text", 10, () -> screen.groupLeaderboardLoading.lbLoadingFail.isVisible());
        assertFalse(harness.onGdx(() -> screen.groupLeaderboardLoading.lbLoading.isVisible()));
        assertNull(harness.onGdx(() -> screen.groupLeaderboardTable));
        assertNull(harness.onGdx(() -> DataStorage.loadData(User.class).token));
    }

    @Test
    public void afterAMatchTheScoreIsSentAndTheResultsShowNeighboursAndTheNewAchievement() throws Exception {
        harness = start(url);
        harness.waitFor("the user stored", 10, () -> DataStorage.loadData(User.class).token != null);
        String token = harness.onGdx(() -> DataStorage.loadData(User.class).token);
        // Three players in all: the fewest that give you two neighbours.
        for (int i = 0; i < 2; i++) addUser("Bot" + i, 400 + i * 100);
        // Once the score sent at load is in, the server's copy is changed, to see it sent again.
        harness.waitFor("the score sent at load", 10, () -> leaderboard(token).data.user.score == 500);
        get(url + "/user/score?token=" + token + "&score=1&leaderboard=game_raltebex_uno_score");

        harness.tap(harness.onGdx(() -> ((HomeScreen) harness.game.getScreen()).playOfflineButton));
        harness.waitForScreen(OptionsScreen.class, 5);
        harness.tap(harness.onGdx(() -> ((OptionsScreen) harness.game.getScreen()).startButton));
        harness.waitForScreen(PlayScreen.class, 5);
        PlayScreen play = (PlayScreen) harness.onGdx(() -> harness.game.getScreen());
        // The match ends as the clock's running out ends it (phase 5); before the deal every hand
        // is empty, so you win the tie.
        harness.onGdx(() -> play.game.setPhase(5));
        harness.waitFor("the results", 20, () -> !GameHarness.find(play.topLayer, a -> a instanceof GameResultPopup).isEmpty());
        GameResultPopup popup = harness.onGdx(() -> (GameResultPopup) GameHarness.find(play.topLayer, a -> a instanceof GameResultPopup).get(0));

        // First game and first win: one notice, 10 + 10 diamonds, paid once.
        assertEquals(1, (int) harness.onGdx(() -> GameHarness.find(play.topLayer, a -> a instanceof GroupAchievementsItem).size()));
        int diamonds = harness.onGdx(() -> GameData.getInstance().userData.diamonds);
        assertEquals(20, diamonds);
        double wallet = harness.onGdx(() -> GameData.getInstance().userData.wallet);
        harness.waitFor("the score after the match", 10, () -> leaderboard(token).data.user.score == wallet);
        // You and two neighbours.
        harness.waitFor("the neighbours", 10, () -> GameHarness.find(popup.leaderboard,
                a -> a instanceof Label && ((Label) a).getText().toString().startsWith("#")).size() == 3);
        assertEquals(1, (int) harness.onGdx(() -> GameHarness.find(popup.leaderboard,
                a -> a instanceof Label && ((Label) a).getText().toString().equals("You")).size()));

        harness.onGdx(() -> harness.game.goHomeScreen());
        harness.waitForScreen(HomeScreen.class, 5);
        harness.tap(harness.onGdx(() -> ((HomeScreen) harness.game.getScreen()).achieveButton));
        harness.waitForScreen(AchievementsScreen.class, 5);
        assertEquals(diamonds, (int) harness.onGdx(() -> GameData.getInstance().userData.diamonds));
    }

    /** Opens the leaderboard from Home's top-players button. */
    private LeaderboardScreen openLeaderboard() {
        HomeScreen home = (HomeScreen) harness.onGdx(() -> harness.game.getScreen());
        harness.tap(home.topPlayerButton);
        harness.waitForScreen(LeaderboardScreen.class, 5);
        return (LeaderboardScreen) harness.onGdx(() -> harness.game.getScreen());
    }

    /**
     * Starts at Home past the tutorial, against the given server. LeaderboardConfig reads the
     * "leaderboard.url" setting when it first loads (after the assets), once per JVM, so a game
     * started earlier in this JVM has it loaded already; LeaderboardStatus, likewise, keeps the
     * first saved data it read.
     */
    private static GameHarness start(String serviceUrl) {
        System.setProperty("leaderboard.url", serviceUrl);
        return GameHarness.startAtHome(() -> {
            if (Assets.uiSkin != null) LeaderboardConfig.SERVICE_URL = serviceUrl;
            try {
                Field status = LeaderboardStatus.class.getDeclaredField("instance");
                status.setAccessible(true);
                status.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Another player on the server, with a name and a score. */
    private void addUser(String name, double score) throws IOException {
        String body = get(url + "/user");
        String token = body.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        get(url + "/user/edit?token=" + token + "&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        get(url + "/user/score?token=" + token + "&score=" + score + "&leaderboard=game_raltebex_uno_score");
    }

    private ResponseDataLeaderboard leaderboard(String token) {
        try {
            String body = get(url + "/leaderboard?token=" + token + "&leaderboard=game_raltebex_uno_score");
            return Util.getJsonConfig().fromJson(ResponseDataLeaderboard.class, body);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String get(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The rows of the table's top list, in order. */
    private static List<Group> rows(GroupLeaderboardTable table) {
        Table list = (Table) ((ScrollPane) GameHarness.find(table, a -> a instanceof ScrollPane).get(0)).getActor();
        List<Group> rows = new ArrayList<>();
        for (Actor row : list.getChildren()) rows.add((Group) row);
        return rows;
    }

    /** A row as text: "medal" for an image medal, or the rank, then name and score. */
    private static String text(Group row) {
        String labels = GameHarness.find(row, a -> a instanceof Label).stream()
                .map(a -> ((Label) a).getText().toString()).collect(Collectors.joining(" "));
        return (row.getChildren().get(1) instanceof Image ? "medal " : "") + labels;
    }
}
