/*
 * Plays offline matches through the real screens on the headless backend and checks card counts,
 * wallet payouts, saved statistics, bot seating and the popups. startFromHome resets static
 * BotManager state, saves a UserData with the unlocked modes, and taps through setup to get a
 * GameTable. deal then starts play and freezes the turn clock. setHand and userTurn rewrite hands
 * and the top card on the game thread so each test can force a win, a tie on time or a Target
 * play. resultPopup waits for the end-of-match popup, and newTable opens a fresh table directly,
 * the same way Start and Next game do. The table field always points at the current match and is
 * reassigned whenever a new one opens.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.GameHarness;
import com.game.bots.BotManager;
import com.game.bots.Card;
import com.game.bots.GameTable;
import com.game.bots.Seat;
import com.game.data.BotData;
import com.game.data.GameData;
import com.game.data.SettingsData;
import com.game.data.UserData;
import com.game.popup.ChooseTargetPopup;
import com.game.popup.GameResultPopup;

import core.DataStorage;
import core.classes.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The offline match from Home -> Play offline -> setup -> Start, on the headless backend. */
public class PlayScreenTest {
    private GameHarness harness;
    /**
     * Holds the GameTable of the PlayScreen that is currently showing. Helpers reassign it
     * whenever a new match opens, because later waits and assertions all read it.
     */
    private GameTable table;

    @After
    public void stop() {
        harness.stop();
    }

    /** Home -> Play offline -> the player count's tile (and mode tiles) -> Start, with saved data. */
    private void startFromHome(int limitSeconds, List<String> unlocked, int players, int... modeTiles) {
        // BotManager keeps its state in static fields, which survive from one test to the next in
        // the same JVM. They are cleared before the game starts.
        BotManager.setPlayingIds(new ArrayList<>());
        BotManager.betAmount = 0;
        BotManager.ready = false;
        // Bot candidates of an earlier test would point at another run's saved data.
        BotManager.candidates.clear();
        // The callback saves a new UserData whose unlockedModes hold the given ids, so the saved
        // data the game reads already has those modes unlocked.
        harness = GameHarness.startAtHome(() -> {
            UserData user = new UserData();
            user.unlockedModes.addAll(unlocked);
            DataStorage.saveData(user, UserData.class);
        });
        // New players get the remote config's limit when the data loads; the test sets its own.
        harness.onGdx(() -> GameData.getInstance().settingsData.gameLimitedTime = limitSeconds);
        harness.tap(harness.onGdx(() -> ((HomeScreen) harness.game.getScreen()).playOfflineButton));
        harness.waitForScreen(OptionsScreen.class, 5);
        OptionsScreen options = (OptionsScreen) harness.game.getScreen();
        // Selector children start at two players, so for example 3 players is child 1.
        harness.tap(harness.onGdx(() -> options.playerCountSelector.getChild(players - 2)));
        // Mode tiles are at even child indexes, so tiles 5 and 6 are children 10 and 12.
        for (int tile : modeTiles) harness.tap(harness.onGdx(() -> options.modeGrid.getChild(2 * tile)));
        harness.tap(options.startButton);
        harness.waitForScreen(PlayScreen.class, 5);
        // The table is taken only once PlayScreen is current, so it belongs to this match.
        table = harness.onGdx(() -> ((PlayScreen) harness.game.getScreen()).game);
    }

    /** Taps Distribute and waits for the first turn; the bots then wait until a test card is played. */
    private void deal() {
        // The test waits until the Distribute button is on the stage, because a tap on a detached
        // actor would do nothing.
        harness.waitFor("the Distribute button", 5, () -> table.distributeButton.hasParent());
        harness.tap(table.distributeButton);
        // The wait ends once phase is 3 and either seat 0 holds the turn or the current seat has
        // not acted yet. Because && short-circuits, the assignment to turnStartTime runs only
        // after those conditions pass. It moves the turn's start far ahead so the turn timer does
        // not run out while a test is arranging cards. The trailing > 0 always holds, so the
        // assignment never changes the outcome of the wait.
        harness.waitFor("the first turn", 40, () -> table.phase == 3 && (table.currentSeat == 0 || !table.turnTaken)
                && (table.turnStartTime = Long.MAX_VALUE / 4) > 0);
    }

    /** Replaces the seat's hand with the given cards (value, suit pairs). */
    private List<Card> setHand(int seat, int... cards) {
        // Hands are actors on the stage, so they are rebuilt on the game thread.
        return harness.onGdx(() -> {
            Seat s = table.seats[seat];
            // The selection is cleared first so that no card removed below is left selected.
            s.clearSelection();
            // Each old card is detached from its layer before the list is cleared; otherwise it
            // would stay drawn.
            for (Card card : s.hand) card.remove();
            s.hand.clear();
            // Cards are read as pairs. For example, setHand(1, 1, 1, 2, 1) gives a value-1 card
            // and a value-2 card, both of suit 1. An odd number of values would throw at cards[i +
            // 1].
            for (int i = 0; i < cards.length; i += 2) {
                Card card = new Card(cards[i], cards[i + 1]);
                // Each card joins middleLayer before addCard, so it is already on the stage when
                // the seat takes it.
                table.screen.middleLayer.addActor(card);
                s.addCard(card);
            }
            // positionCards lays out the new hand, and userTurn waits for that movement to settle.
            s.positionCards();
            // A copy is returned, so the caller's list does not change if the seat's hand changes
            // later.
            return new ArrayList<>(s.hand);
        });
    }

    /** Gives the user the turn with these cards on a red 3; returns the last, once at rest to tap. */
    private Card userTurn(int... cards) {
        // The pass and draw buttons are hidden so they do not linger from an earlier turn.
        harness.onGdx(() -> {
            table.hidePassButton();
            table.hideDrawButton();
            Card top = new Card(3, 0);
            table.screen.middleLayer.addActor(top);
            // previousCard has to take the old top card before topCard is replaced, otherwise the
            // old top card would be lost.
            table.previousCard = table.topCard;
            table.topCard = top;
            table.discardPile.add(top);
            table.currentSeat = 0;
            // cardPending is cleared so the table treats seat 0 as free to play.
            table.cardPending = false;
        });
        List<Card> hand = setHand(0, cards);
        Card card = hand.get(hand.size() - 1);
        // turnTaken is reset only after the new hand is in place, so the turn is offered with
        // these cards.
        harness.onGdx(() -> table.turnTaken = false);
        // The card counts as ready once seat 0 has selected it and its actions have finished,
        // because a tap during an action could miss it.
        harness.waitFor("the card offered", 5, () -> table.seats[0].selected.contains(card) && card.getActions().size == 0);
        return card;
    }

    /**
     * Waits for a result popup whose bottom buttons have an alpha of 1, so taps on them are not
     * lost to a fade-in.
     */
    private GameResultPopup resultPopup() {
        harness.waitFor("the result popup's buttons", 20, () -> !GameHarness.find(table.screen.topLayer,
                a -> a instanceof GameResultPopup && ((GameResultPopup) a).bottomButtons.getColor().a == 1).isEmpty());
        return harness.onGdx(() -> (GameResultPopup) GameHarness.find(table.screen.topLayer, a -> a instanceof GameResultPopup).get(0));
    }

    @Test
    public void oneBotMatchDealsAndPlaysToTheResult() {
        startFromHome(300, new ArrayList<>(), 2);
        assertEquals(2, table.seats.length);
        // A new table holds 108 cards in its draw pile before the deal.
        assertEquals(108, (int) harness.onGdx(() -> table.drawPile.size()));
        deal();
        String botId = harness.onGdx(() -> {
            for (Seat seat : table.seats) assertEquals(7, seat.hand.size());
            // Two seats of 7 cards plus one turned-up card gives 108 - 14 - 1 = 93.
            assertEquals(108 - 14 - 1, table.drawPile.size());
            assertEquals(1, table.topCard.tier);
            // A seat's playerId is parsed as an integer and used as the index of the bot in
            // arrBotData.
            BotData bot = GameData.getInstance().arrBotData.get(Integer.valueOf(table.seats[1].playerId));
            // The bot must hold at least ten times the 25 bet, which is 250.
            assertTrue(bot.wallet >= 25 * 10);
            return bot.ID;
        });
        // The bot's hand is counted before the user plays, because the payout is based on it.
        int botCards = harness.onGdx(() -> table.seats[1].hand.size());
        // The user's only card is played, emptying the hand, and the asserts below check that this
        // ends the match as a win.
        harness.tap(userTurn(13, 0).frontImage);

        GameResultPopup popup = resultPopup();
        assertTrue(popup.won);
        UserData saved = harness.onGdx(() -> DataStorage.loadData(UserData.class));
        // The user gains 25 per card the bot holds, so a bot with 7 cards gives 500 + 175 = 675.
        assertEquals(500 + botCards * 25, saved.wallet, 0.001);
        assertEquals(1, (int) saved.gamePlayed);
        assertEquals(1, (int) saved.gameWon);
        assertEquals(1, (int) saved.winningStreak);
        // The bot loses exactly the amount the user gains, measured from its starting wallet.
        assertEquals(harness.onGdx(() -> table.seats[1].startWallet - botCards * 25),
                harness.onGdx(() -> GameData.getInstance().arrBotData.get(Integer.valueOf(botId)).wallet), 0.001);

        // Next game: the bot, which can no longer cover the bet, is replaced by another from the pool.
        harness.onGdx(() -> GameData.getInstance().arrBotData.get(Integer.valueOf(botId)).wallet = 10.0);
        // Child 0 of bottomButtons is Next game.
        harness.tap(harness.onGdx(() -> popup.bottomButtons.getChild(0)));
        // A different GameTable instance means the next match has opened.
        harness.waitFor("the next match", 10, () -> ((PlayScreen) harness.game.getScreen()).game != table);
        table = harness.onGdx(() -> ((PlayScreen) harness.game.getScreen()).game);
        harness.waitFor("another bot", 5, () -> !table.seats[1].playerId.equals(botId));
        // The replacement bot has to cover the bet and also be first in selectedBots.
        assertTrue(harness.onGdx(() -> table.seats[1].wallet >= 25 * 10 && BotManager.selectedBots.get(0).ID.equals(table.seats[1].playerId)));

        // Only bot 499 still covers the bet: a new table seats it, and no bot left from before.
        harness.onGdx(() -> {
            // All 500 bots get 100 except bot 499, which gets a million.
            for (int i = 0; i < 500; i++) GameData.getInstance().arrBotData.get(i).wallet = i == 499 ? 1e6 : 100.0;
        });
        newTable(2, true);
        assertEquals("499", harness.onGdx(() -> table.seats[1].playerId));
    }

    @Test
    public void aBetOneBotCoversFillsTheOtherSeatsWithGuests() {
        // The same static reset as in startFromHome is applied here.
        BotManager.ready = false;
        BotManager.candidates.clear();
        harness = GameHarness.startAtHome(null);
        harness.onGdx(() -> {
            // Only bot 7 gets a million; every other bot is left with 100.
            for (int i = 0; i < 500; i++) GameData.getInstance().arrBotData.get(i).wallet = i == 7 ? 1e6 : 100.0;
            BotManager.setBetAmount(25);
        });
        // A table with new bots and then one with the same bots are both opened, and each must
        // build a fresh table.
        newTable(2, true);
        newTable(2, false);
        // Three seats: bot 7 and a guest, with no endless search for a second bot.
        newTable(3, true);
        String seated = harness.onGdx(() -> table.seats[1].playerId + " " + table.seats[2].playerId);
        // Either seat order is accepted, as long as bot 7 and the guest are both seated.
        assertTrue(seated, seated.equals("7 fake1") || seated.equals("fake1 7"));
    }

    /** Opens a table for the player count, with new bots or the same ones, as Start and Next game do. */
    private void newTable(int players, boolean newBots) {
        GameTable before = table;
        harness.onGdx(() -> {
            // The player count and needsRebuild are set before goPlaying reads them, all in one
            // run on the game thread.
            BotManager.setPlayerCount(players);
            BotManager.needsRebuild = newBots;
            harness.game.goPlaying();
        });
        table = harness.onGdx(() -> ((PlayScreen) harness.game.getScreen()).game);
        // A new table instance shows that goPlaying built a fresh match.
        assertTrue(table != before);
        harness.waitFor("the Distribute button", 5, () -> table.distributeButton.hasParent());
    }

    @Test
    public void twoBotsTimeUpGoesToFewestCards() {
        // A 3-second limit lets the clock end the match. With 3 players, seats 1 and 2 are bots.
        startFromHome(3, new ArrayList<>(), 3);
        assertEquals(3, table.seats.length);
        deal();
        // The user holds five cards, values 1 to 5 of suit 0. Each bot holds two.
        setHand(0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0);
        setHand(1, 1, 1, 2, 1);
        setHand(2, 1, 2, 2, 2);

        GameResultPopup popup = resultPopup();
        harness.onGdx(() -> {
            // Seats 1 and 2 tie on 2 cards: the lower seat wins and the others pay cards x bet.
            assertTrue(table.seats[1].eliminated);
            assertFalse(table.seats[2].eliminated);
            assertEquals(5 * 25 + 2 * 25, table.seats[1].walletDelta, 0.001);
            assertEquals(-2 * 25, table.seats[2].walletDelta, 0.001);
            assertEquals(500 - 5 * 25, GameData.getInstance().userData.wallet, 0.001);
            // The loss resets the winning streak to 0.
            assertEquals(0, (int) GameData.getInstance().userData.winningStreak);
        });
        assertFalse(popup.won);
        // Next game: the same two bots.
        List<String> bots = harness.onGdx(() -> Arrays.asList(table.seats[1].playerId, table.seats[2].playerId));
        harness.tap(harness.onGdx(() -> popup.bottomButtons.getChild(0)));
        harness.waitFor("the next match", 10, () -> ((PlayScreen) harness.game.getScreen()).game != table);
        GameTable next = harness.onGdx(() -> ((PlayScreen) harness.game.getScreen()).game);
        // With no rebuild, Next game seats the same bot ids in the same seats.
        assertEquals(bots, harness.onGdx(() -> Arrays.asList(next.seats[1].playerId, next.seats[2].playerId)));

        // Next game with too little for the bet: setup, with the largest bet the wallet covers.
        harness.onGdx(() -> {
            GameData.getInstance().userData.wallet = 7000.0;
            BotManager.betAmount = 60000;
            // startGame is called directly, with a 60000 bet that a 7000 wallet cannot cover.
            next.screen.startGame();
        });
        harness.waitForScreen(OptionsScreen.class, 5);
        // Instead of a match, the setup screen opens, and the bet has dropped to 600.
        assertEquals(600, BotManager.betAmount, 0);
    }

    @Test
    public void targetModeAndTheMatchInfo() {
        // modeTarget is unlocked, four players are chosen, and tiles 5 and 6 are tapped.
        startFromHome(300, Arrays.asList("modeTarget"), 4, 5, 6);
        // The switched-off Challenge tile stays off; Target is on.
        assertEquals(Arrays.asList("modeTarget"), new ArrayList<>(BotManager.playingIds));

        PlayScreen screen = (PlayScreen) harness.game.getScreen();
        harness.tap(screen.hud.infoButton);
        // BotManager.ready is true while the info dialog is open. The wait after closing checks
        // that it is false again.
        harness.waitFor("the match info", 5, () -> GameHarness.shownAtRest(screen.gameInfoDialog) && BotManager.ready);
        harness.onGdx(() -> {
            // The overlay must show the localized name of modeTarget.
            assertNotNull(GameHarness.label(screen.overlay, Util.locale.get("modeTarget")));
            assertEquals("25", screen.gameInfoDialog.coinLabel.getText().toString());
        });
        harness.tap(screen.gameInfoDialog.closeButton);
        harness.waitFor("the info closed", 5, () -> !screen.gameInfoDialog.isVisible() && !BotManager.ready);

        deal();
        // Seat 2's hand is counted before the play, because it is the target that draws.
        int seat2 = harness.onGdx(() -> table.seats[2].hand.size());
        // The user's last card, value 13 of suit 1, is the one tapped.
        harness.tap(userTurn(1, 2, 13, 1).frontImage);
        harness.waitFor("the targets", 5, () -> !GameHarness.find(table.screen.middleLayer,
                a -> a instanceof ChooseTargetPopup && ((ChooseTargetPopup) a).targetImages != null).isEmpty());
        ChooseTargetPopup picker = harness.onGdx(() -> (ChooseTargetPopup) GameHarness.find(table.screen.middleLayer,
                a -> a instanceof ChooseTargetPopup).get(0));
        // targetImages index 2 is tapped, and the test then expects seat 2 to draw four cards.
        harness.tap(picker.targetImages[2]);
        // A second tap on the chosen target, as it shrinks away, builds no second colour step.
        harness.waitFor("the colour step", 5, () -> picker.dotGroup != null);
        harness.tap(picker.targetImages[2]);
        harness.waitFor("the colour dots", 5, () -> picker.dotImages != null && picker.dotImages[1].getListeners().size > 0);
        // Two children on the picker shows that the second tap did not add another colour step.
        assertEquals(2, (int) harness.onGdx(() -> picker.getChildren().size));
        harness.tap(picker.dotImages[1]);
        harness.waitFor("the target's draw", 15, () -> table.seats[2].hand.size() == seat2 + 4);
        // Choosing colour dot 1 sets the top card's suit to 1.
        assertEquals(1, (int) harness.onGdx(() -> table.topCard.suit));
    }

    @Test
    public void settingsAndQuitWithItsCost() {
        startFromHome(300, new ArrayList<>(), 2);
        deal();
        PlayScreen screen = (PlayScreen) harness.game.getScreen();
        harness.tap(screen.hud.settingsButton);
        // As with the info dialog, BotManager.ready must be true while the settings popup is open.
        harness.waitFor("the settings", 5, () -> GameHarness.shownAtRest(screen.settingsPopup) && BotManager.ready);
        harness.tap(screen.settingsPopup.fastModeButton);
        harness.tap(screen.settingsPopup.backgroundOnButton);
        harness.tap(screen.settingsPopup.effectOnButton);
        harness.waitFor("the settings changed", 5, () -> GameData.getInstance().settingsData.isFastMode
                && !GameData.getInstance().settingsData.isBackgroundSoundOn && !GameData.getInstance().settingsData.isEffectSoundOn);
        harness.onGdx(() -> {
            // Child 1 of the fast-mode button is its label, which must now show the localized
            // "fastModeTrue" text.
            assertEquals(Util.locale.get("fastModeTrue"), ((Label) screen.settingsPopup.fastModeButton.getChild(1)).getText().toString());
            // Turning background sound off swaps the On button for the Off button on the stage.
            assertTrue(screen.settingsPopup.backgroundOffButton.hasParent());
            // The setting has to be stored as well, so SettingsData is loaded and checked.
            assertTrue(DataStorage.loadData(SettingsData.class).isFastMode);
        });
        harness.tap(screen.settingsPopup.continueButton);
        harness.waitFor("the table going on", 5, () -> !screen.settingsPopup.isVisible() && !BotManager.ready);

        // Back costs the bet for each card in hand.
        harness.tap(screen.hud.settingsButton);
        harness.waitFor("the settings", 5, () -> GameHarness.shownAtRest(screen.settingsPopup));
        harness.tap(screen.settingsPopup.backButton);
        harness.waitFor("the quit dialog", 5, () -> GameHarness.shownAtRest(screen.quitDialog));
        // The user still holds the 7 dealt cards at 25 each, so the cost is -175.
        assertEquals("-175", harness.onGdx(() -> screen.quitDialog.costLabel.getText().toString()));
        harness.tap(screen.quitDialog.quitButton);
        harness.waitForScreen(HomeScreen.class, 5);
        // Quitting pays the cost shown, leaving 500 - 175 = 325.
        assertEquals(500 - 175, harness.onGdx(() -> GameData.getInstance().userData.wallet), 0.001);
    }
}
