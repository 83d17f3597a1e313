/*
 * Covers the Home hub as a returning player sees it: the player box, each navigation button, Play
 * with friends without the remote flag, the sound and language settings, the rating and more-games
 * store links, the rate popup after wins, and the free-coin panel through its whole cycle. Saved
 * data is written in the callback passed to GameHarness.startAtHome before Home loads. Gdx.net is
 * replaced by a Mockito mock that delegates to the real one, so openURI calls can be counted, and
 * Assets.backgroundMusic by a mock, so pause and play can be verified. After goHomeScreen the
 * tests look up the current HomeScreen again instead of keeping the old one.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.Assets;
import com.game.GameHarness;
import com.game.data.GameData;
import com.game.data.OnlineRewardData;
import com.game.data.SettingsData;
import com.game.data.UserData;
import com.game.bots.ui.LanguageDialog;
import com.game.bots.ui.LanguageOption;
import com.game.bots.ui.MoneyWinEffect;
import com.game.menu.OnlineRewardPanel;
import com.game.popup.RatePopup;

import core.DataStorage;
import core.classes.Util;
import core.sdk.achievements.ui.AchievementsScreen;
import core.sdk.leaderboard.ui.LeaderboardScreen;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Home hub, settings, rating button, more games, free coins, from the desktop start. */
public class HomeTest {
    private GameHarness harness;

    @After
    public void stop() {
        if (harness != null) harness.stop();
    }

    /** Starts past the tutorial, as a returning player; before stores more saved data. */
    private HomeScreen startAtHome(Runnable before) {
        // A null callback saves nothing extra.
        harness = GameHarness.startAtHome(before);
        return home();
    }

    private HomeScreen home() {
        return harness.onGdx(() -> (HomeScreen) harness.game.getScreen());
    }

    private HomeScreen backHome() {
        // Calls goHomeScreen on the GDX thread, then returns whichever HomeScreen is current.
        harness.onGdx(() -> harness.game.goHomeScreen());
        return home();
    }

    /** Puts a recording stand-in in front of Gdx.net, passing calls on to the real one. */
    private Net recordNet() {
        return harness.onGdx(() -> {
            // delegatesTo forwards each call to the Gdx.net in place at this point while Mockito
            // records it; assigning the mock to Gdx.net makes the game's later calls go through
            // it.
            Net net = mock(Net.class, delegatesTo(Gdx.net));
            Gdx.net = net;
            return net;
        });
    }

    private boolean showsText(Stage stage, String text) {
        // Only visible Labels count, so a hidden label with the same text does not match.
        return !GameHarness.find(stage.getRoot(), a -> a instanceof Label && a.isVisible()
                && ((Label) a).getText().toString().equals(text)).isEmpty();
    }

    @Test
    public void homeShowsThePlayerAndOpensEveryScreen() {
        HomeScreen home = startAtHome(() -> {
            UserData user = new UserData();
            user.name = "Christina";
            user.wallet = 12500.0;
            user.diamonds = 7;
            DataStorage.saveData(user, UserData.class);
        });
        // The player box shows the saved name cut to its first six characters, the wallet in short
        // money form and the plain diamond count.
        assertEquals("Christ", harness.onGdx(() -> home.playerButton.nameLabel.getText().toString()));
        assertEquals(harness.onGdx(() -> Util.convertMoneyToShortString(12500)),
                harness.onGdx(() -> home.playerButton.walletLabel.getText().toString()));
        assertEquals("7", harness.onGdx(() -> home.playerButton.diamondLabel.getText().toString()));

        harness.tap(home.playOfflineButton);
        harness.waitForScreen(OptionsScreen.class, 5);
        // Each row pairs a HomeScreen field name with the screen that tapping it must open; the
        // field is read by reflection on the current screen.
        Object[][] buttons = {
                {"playerButton", ProfileScreen.class}, {"shopButton", SelectModeScreen.class},
                {"achieveButton", AchievementsScreen.class}, {"topPlayerButton", LeaderboardScreen.class},
                {"dailyRewardButton", DailyRewardScreen.class}};
        for (Object[] button : buttons) {
            // Each button leaves Home, so Home is reopened before each tap.
            HomeScreen screen = backHome();
            harness.tap(harness.onGdx(() -> (Actor) HomeScreen.class.getDeclaredField((String) button[0]).get(screen)));
            @SuppressWarnings("unchecked") Class<? extends Screen> target = (Class<? extends Screen>) button[1];
            harness.waitForScreen(target, 5);
        }

        HomeScreen screen = backHome();
        // Play with friends is off without the remote flag: a message, and Home stays.
        harness.tap(screen.playFriendsButton);
        // No remote.config property is set in this test.
        String soon = harness.onGdx(() -> Util.locale.get("functionUnderDevelopment"));
        harness.waitFor("the coming-soon message", 3, () -> showsText(screen.stage, soon));
        assertTrue(harness.onGdx(() -> harness.game.getScreen() == screen));

        harness.tap(screen.spinButton);
        // The spin button shows the screen's spinner without leaving Home.
        harness.waitFor("the spinner", 3, () -> screen.spinner.isVisible());
    }

    @Test
    public void settingsSwitchSoundsAndOpenLanguageAndTutorial() {
        HomeScreen home = startAtHome(null);
        // The game plays through this mock from here on, so the switches' pause and play calls can
        // be verified.
        Music music = harness.onGdx(() -> Assets.backgroundMusic = mock(Music.class));
        harness.tap(home.settingsButton);
        harness.waitFor("settings", 3, () -> GameHarness.shownAtRest(home.settingsDialog));

        // Tapping a switch's On button turns that setting off, and its Off button turns it back
        // on.
        harness.tap(home.settingsDialog.backgroundSoundOnButton);
        harness.waitFor("music off", 3, () -> !GameData.getInstance().settingsData.isBackgroundSoundOn);
        verify(music).pause();
        harness.tap(home.settingsDialog.effectSoundOnButton);
        harness.waitFor("effects off", 3, () -> !GameData.getInstance().settingsData.isEffectSoundOn);
        // Both switches are saved at once, as the stored copy shows.
        SettingsData saved = harness.onGdx(() -> DataStorage.loadData(SettingsData.class));
        assertFalse(saved.isBackgroundSoundOn);
        assertFalse(saved.isEffectSoundOn);

        harness.tap(home.settingsDialog.backgroundSoundOffButton);
        harness.waitFor("music on", 3, () -> GameData.getInstance().settingsData.isBackgroundSoundOn);
        verify(music).play();
        harness.tap(home.settingsDialog.effectSoundOffButton);
        harness.waitFor("effects on", 3, () -> GameData.getInstance().settingsData.isEffectSoundOn);
        assertTrue(harness.onGdx(() -> DataStorage.loadData(SettingsData.class).isEffectSoundOn));

        harness.tap(home.settingsDialog.languageButton);
        LanguageDialog list = home.settingsDialog.languageDialog;
        harness.waitFor("the language list", 3, () -> GameHarness.shownAtRest(list));
        // The Vietnamese option is picked by its languageCode "vi".
        LanguageOption vietnamese = harness.onGdx(() -> (LanguageOption) GameHarness.find(list,
                a -> a instanceof LanguageOption && ((LanguageOption) a).languageCode.equals("vi")).get(0));
        harness.tap(vietnamese.button);
        harness.waitFor("Vietnamese checked", 3, () -> vietnamese.checkIcon.isVisible());
        harness.tap(list.closeButton);
        // Closing the list after a language change puts a new HomeScreen in place of the old one,
        // and the new screen's label is checked in the new language.
        harness.waitFor("Home rebuilt", 3, () -> harness.game.getScreen() != home);
        HomeScreen rebuilt = harness.onGdx(() -> (HomeScreen) harness.game.getScreen());
        harness.onGdx(() -> GameHarness.label(rebuilt.stage, "Cách chơi")); // How to play

        harness.tap(rebuilt.settingsButton);
        harness.waitFor("settings", 3, () -> GameHarness.shownAtRest(rebuilt.settingsDialog));
        harness.tap(rebuilt.settingsDialog.howToPlayButton);
        harness.waitForScreen(TutorialScreen.class, 5);
    }

    @Test
    public void ratingAndMoreGamesOpenTheStore() {
        HomeScreen home = startAtHome(null);
        Net net = recordNet();
        harness.tap(home.ratingButton);
        // The game's store page has been opened exactly once through the mock.
        harness.waitFor("the store page", 3, () -> opened(net, STORE + "game.uno") == 1);

        harness.tap(home.moreGameButton);
        harness.waitFor("more games", 3, () -> GameHarness.shownAtRest(home.moreGameDialog));
        // The third child of the dialog's content group is tapped, and it must open its own store
        // listing.
        Actor tile = harness.onGdx(() -> home.moreGameDialog.contentGroup.getChild(2));
        harness.tap(tile);
        harness.waitFor("the listing", 3, () -> opened(net, STORE + "com.example.moregame") == 1);
        harness.tap(home.moreGameDialog.closeButton);
        harness.waitFor("more games closed", 3, () -> !home.moreGameDialog.isVisible());
    }

    private RatePopup winAndFindRatePopup(PlayScreen play) {
        // Shows the win dialog, then returns the last visible RatePopup in the order find returns
        // them, or null when none is shown.
        harness.onGdx(() -> play.showWinDialog());
        return harness.onGdx(() -> {
            List<Actor> popups = GameHarness.find(play.stage.getRoot(),
                    a -> a instanceof RatePopup && a.isVisible());
            return popups.isEmpty() ? null : (RatePopup) popups.get(popups.size() - 1);
        });
    }

    @Test
    public void ratePopupAfterTheSecondWinOpensTheStore() {
        HomeScreen home = startAtHome(null);
        harness.tap(home.playOfflineButton);
        harness.waitForScreen(OptionsScreen.class, 5);
        OptionsScreen setup = harness.onGdx(() -> (OptionsScreen) harness.game.getScreen());
        harness.tap(harness.onGdx(() -> GameHarness.label(setup.stage, Util.locale.get("start"))));
        harness.waitForScreen(PlayScreen.class, 5);
        PlayScreen play = harness.onGdx(() -> (PlayScreen) harness.game.getScreen());
        Net net = recordNet();

        harness.onGdx(() -> GameData.getInstance().userData.gameWon = 1);
        // One win brings no popup; from the second win on, each win dialog brings one.
        assertEquals(null, winAndFindRatePopup(play));
        harness.onGdx(() -> GameData.getInstance().userData.gameWon = 2);
        // Three stars: thanks, no store. Four stars, or Continue: the store. Close: nothing.
        RatePopup low = winAndFindRatePopup(play);
        // stars is zero-based, so index 2 is three stars and index 3 is four.
        harness.tap(low.stars.get(2));
        harness.waitFor("the popup closed", 3, () -> !low.isVisible());
        RatePopup high = winAndFindRatePopup(play);
        harness.tap(high.stars.get(3));
        harness.waitFor("the store page", 3, () -> opened(net, STORE + "game.uno") == 1);
        RatePopup cont = winAndFindRatePopup(play);
        harness.tap(cont.continueButton);
        // Continue opens the store page again, so the count goes to 2, and Close afterwards leaves
        // it at 2.
        harness.waitFor("the store page", 3, () -> opened(net, STORE + "game.uno") == 2);
        RatePopup close = winAndFindRatePopup(play);
        harness.tap(close.closeButton);
        harness.waitFor("the popup closed", 3, () -> !close.isVisible());
        assertEquals(2, opened(net, STORE + "game.uno"));
    }

    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** How often the address was opened through the recording stand-in. */
    private static long opened(Net net, String address) {
        // Counts the recorded openURI calls whose first argument equals the address.
        return mockingDetails(net).getInvocations().stream()
                .filter(i -> i.getMethod().getName().equals("openURI") && i.getArgument(0).equals(address)).count();
    }

    private void waitForClearScreen(HomeScreen home) {
        // Waits until no free-coin panel or coin effect is left on the stage.
        harness.waitFor("the screen clear", 5, () -> GameHarness.find(home.stage.getRoot(),
                a -> a instanceof OnlineRewardPanel || a instanceof MoneyWinEffect).isEmpty());
    }

    /** Opens the panel once the last one and its coin effect (both cover the screen) are gone. */
    private OnlineRewardPanel openFreeCoins(HomeScreen home, boolean ready) {
        waitForClearScreen(home);
        // Setting lastTimeToGetReward to 0 makes the reward due at once. Without it, the panel
        // opened just after a reward shows the countdown.
        if (ready) harness.onGdx(() -> GameData.getInstance().onlineRewardData.lastTimeToGetReward = 0);
        harness.tap(home.freeCoinButton);
        harness.waitFor("the free-coin panel", 3, () -> !GameHarness.find(home.stage.getRoot(),
                a -> a instanceof OnlineRewardPanel && a.isVisible()).isEmpty());
        return harness.onGdx(() -> (OnlineRewardPanel) GameHarness.find(home.stage.getRoot(),
                a -> a instanceof OnlineRewardPanel).get(0));
    }

    @Test
    public void freeCoinsCountDownPayAndRunOut() {
        HomeScreen home = startAtHome(null);
        OnlineRewardPanel panel = openFreeCoins(home, false);
        // The first reward is 250, so the starting 500 becomes 750.
        assertEquals("+250", harness.onGdx(() -> panel.rewardAmountLabel.getText().toString()));
        harness.tap(panel.collectButton);
        harness.tap(panel.collectButton); // a quick second tap pays nothing more
        harness.waitFor("250 credited", 3, () -> GameData.getInstance().userData.wallet == 750);
        // The collect has already been saved with the counter at 1.
        assertEquals(1, (int) harness.onGdx(() -> DataStorage.loadData(OnlineRewardData.class).getRewardCounter));
        String wallet = harness.onGdx(() -> Util.convertMoneyToShortString(750));
        // The player box shows the new wallet.
        harness.waitFor("the box's wallet", 5, () -> home.playerButton.walletLabel.getText().toString().equals(wallet));
        waitForClearScreen(home);
        assertEquals(750, harness.onGdx(() -> GameData.getInstance().userData.wallet), 0);

        // Not ready yet: a live countdown and Close.
        OnlineRewardPanel waiting = openFreeCoins(home, false);
        String first = harness.onGdx(() -> waiting.countdownLabel.getText().toString());
        // The countdown starts at 10:00 or within the last ten seconds below it, with an optional
        // leading +, and must change within four seconds.
        assertTrue(first, first.matches("\\+?(09:5\\d|10:00)"));
        harness.waitFor("the countdown ticking", 4,
                () -> !waiting.countdownLabel.getText().toString().equals(first));
        harness.tap(waiting.closeButton);

        // Ready again: the video pays the second reward (500) x3.
        OnlineRewardPanel video = openFreeCoins(home, true);
        assertEquals("+500", harness.onGdx(() -> video.rewardAmountLabel.getText().toString()));
        harness.tap(video.videoButton);
        // The second reward of 500 times three is 1500, so 750 becomes 2250.
        harness.waitFor("1500 credited", 3, () -> GameData.getInstance().userData.wallet == 2250);
        assertEquals(2, (int) harness.onGdx(() -> GameData.getInstance().onlineRewardData.getRewardCounter));

        // After the fourth reward (counter above the maximum of 3) the button greys and stops answering.
        for (int i = 0; i < 2; i++) {
            // Two more collects raise the counter to 3 and then to 4.
            OnlineRewardPanel next = openFreeCoins(home, true);
            harness.tap(next.collectButton);
            int counter = 3 + i;
            harness.waitFor("reward " + counter, 3, () -> GameData.getInstance().onlineRewardData.getRewardCounter == counter);
        }
        assertEquals(4, (int) harness.onGdx(() -> GameData.getInstance().onlineRewardData.getRewardCounter));
        for (int i = 0; i < 2; i++) {
            // The limit holds both on this Home and on a rebuilt one: the button is grey
            // (0x777777FF), and a tap opens no panel within one second.
            HomeScreen screen = i == 0 ? home : backHome();
            assertEquals(new Color(0x777777FF), harness.onGdx(() -> screen.freeCoinButton.getColor()));
            waitForClearScreen(screen);
            harness.tap(screen.freeCoinButton);
            harness.run(1);
            assertTrue(harness.onGdx(() -> GameHarness.find(screen.stage.getRoot(), a -> a instanceof OnlineRewardPanel).isEmpty()));
        }
    }
}
