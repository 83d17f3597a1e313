package com.game.bots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.GameHarness;
import com.game.data.GameData;
import com.game.popup.ChooseTargetPopup;
import com.game.screens.PlayScreen;


import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The match rules driven on GameTable, Seat and Card once a match is dealt. */
public class GameTableTest {
    private GameHarness harness;
    private GameTable table;
    private Thread gdxThread;

    @After
    public void stop() {
        harness.stop();
    }

    /** Opens a dealt match as OptionsScreen's Start and the Distribute button do; bots wait. */
    private void start(int players, String... modes) {
        BotManager.ready = false;
        // Bot candidates of an earlier test would point at another run's saved data.
        BotManager.candidates.clear();
        harness = GameHarness.startAtHome(null);
        harness.onGdx(() -> GameData.getInstance().settingsData.gameLimitedTime = -1);
        think(60000);
        gdxThread = harness.onGdx(Thread::currentThread);
        table = harness.onGdx(() -> {
            BotManager.setBetAmount(25);
            BotManager.setPlayerCount(players);
            BotManager.setPlayingIds(Arrays.asList(modes));
            BotManager.needsRebuild = true;
            harness.game.goPlaying();
            return ((PlayScreen) harness.game.getScreen()).game;
        });
        harness.waitFor("the Distribute button", 5, () -> table.distributeButton.hasParent());
        harness.tap(table.distributeButton);
        harness.waitFor("the first turn", 40, () -> table.phase == 3 && (table.currentSeat == 0 || !table.turnTaken));
    }

    /** Sets the bots' think time; start leaves them a minute, so that they wait for the test. */
    private void think(int millis) {
        harness.onGdx(() -> GameData.getInstance().remoteConfigData.BOT_THINKING_MODE_SLOW = millis);
    }

    private void awaitTurn(int seat) {
        harness.waitFor("seat " + seat + "'s turn", 15, () -> table.currentSeat == seat && (seat == 0 || !table.turnTaken));
    }

    /** A new card on the table (built on the game's thread when called from the test's). */
    private Card card(int value, int suit) {
        if (Thread.currentThread() != gdxThread) return harness.onGdx(() -> card(value, suit));
        Card card = new Card(value, suit);
        table.screen.middleLayer.addActor(card);
        return card;
    }

    private void hand(int seat, Card... cards) {
        Seat s = table.seats[seat];
        s.clearSelection();
        for (Card card : s.hand) card.remove();
        s.hand.clear();
        for (Card card : cards) s.addCard(card);
        s.positionCards();
    }

    /** Puts the card on the discard pile as the top card, with no penalty pending. */
    private void top(Card card) {
        table.previousCard = table.topCard;
        table.topCard = card;
        table.discardPile.add(card);
        card.throwAway();
        table.cardPending = false;
    }

    /**
     * Gives the user the turn with this hand on this top card, as the table offers a turn. The
     * card to play goes last, where no other card covers it.
     */
    private void userTurn(Card topCard, Card... cards) {
        harness.onGdx(() -> {
            table.hidePassButton();
            table.hideDrawButton();
            top(topCard);
            hand(0, cards);
            table.currentSeat = 0;
            table.stacking = false;
            table.turnTaken = false;
        });
    }

    /** Taps one of the user's offered cards, once it has come to rest in the hand. */
    private void play(Card card) {
        harness.waitFor("the card offered", 5, () -> table.seats[0].selected.contains(card) && card.getActions().size == 0);
        harness.tap(card.frontImage);
    }

    private int handSize(int seat) {
        return harness.onGdx(() -> table.seats[seat].hand.size());
    }

    /** The colour dots of the newest colour choice, once they take taps. */
    private ChooseTargetPopup picker() {
        harness.waitFor("the colour dots", 5, () -> newestPicker() != null && newestPicker().dotImages != null
                && newestPicker().dotImages[0].hasParent() && newestPicker().dotImages[0].getListeners().size > 0);
        return harness.onGdx(this::newestPicker);
    }

    private ChooseTargetPopup newestPicker() {
        List<Actor> found = GameHarness.find(table.screen.middleLayer, a -> a instanceof ChooseTargetPopup);
        return found.isEmpty() ? null : (ChooseTargetPopup) found.get(found.size() - 1);
    }

    @Test
    public void actionCardsMoveTheTurnAndMakeTheNextSeatDraw() {
        start(4);
        harness.onGdx(() -> {
            for (Seat seat : table.seats) assertEquals(7, seat.hand.size());
            assertEquals(108 - 4 * 7 - 1, table.drawPile.size());
        });
        // Skip: seat 3 is passed over (the turn goes to falling seat numbers).
        Card skip = card(10, 0);
        userTurn(card(3, 0), card(1, 2), card(2, 2), skip);
        play(skip);
        awaitTurn(2);
        // Reverse: the direction flips, so seat 1 is next.
        Card reverse = card(11, 0);
        userTurn(card(4, 0), card(1, 2), card(2, 2), reverse);
        play(reverse);
        awaitTurn(1);
        assertEquals(1, (int) harness.onGdx(() -> table.direction));
        // Draw-two: seat 1 draws 2 and loses its turn.
        Card drawTwo = card(12, 0);
        userTurn(card(5, 0), card(1, 2), card(2, 2), drawTwo);
        int seat1 = handSize(1);
        play(drawTwo);
        awaitTurn(2);
        assertEquals(seat1 + 2, handSize(1));
        // Wild: the user picks the colour, then seat 1 plays.
        Card wild = card(13, 0);
        userTurn(card(6, 0), card(1, 2), card(2, 2), wild);
        play(wild);
        harness.tap(picker().dotImages[2]);
        awaitTurn(1);
        assertEquals(2, (int) harness.onGdx(() -> table.topCard.suit));
        // Wild draw-four: the colour, then seat 1 draws 4 and loses its turn.
        Card drawFour = card(13, 1);
        userTurn(card(7, 0), card(1, 2), card(2, 2), drawFour);
        seat1 = handSize(1);
        play(drawFour);
        harness.tap(picker().dotImages[3]);
        awaitTurn(2);
        assertEquals(seat1 + 4, handSize(1));
        assertEquals(3, (int) harness.onGdx(() -> table.topCard.suit));
    }

    @Test
    public void twoSeatModesForcePlayDrawMatchAndHighFive() {
        start(2, "modeForcePlay", "modeDrawMatch", "modeHigh5");
        // Force-play: something playable, so no Pass and no Draw.
        Card four = card(4, 0);
        userTurn(card(3, 0), card(6, 1), card(7, 1), four);
        harness.waitFor("the card offered", 5, () -> table.seats[0].selected.contains(four));
        assertFalse(harness.onGdx(() -> table.passButton.hasParent() || table.drawButton.hasParent()));
        // With two seats a skip gives the user the turn again; nothing playable now, so Draw.
        Card skip = card(10, 0);
        userTurn(card(3, 0), card(6, 1), card(7, 1), skip);
        play(skip);
        harness.waitFor("the user's turn again", 10, () -> table.currentSeat == 0 && table.drawButton.hasParent());
        // Draw-match: a card that does not match is drawn, so Draw again; then a match, to play.
        Card nine = harness.onGdx(() -> {
            table.priorityRate = -1;
            Card playable = card(9, 0);
            table.drawPile.add(playable);
            table.drawPile.add(card(8, 1));
            return playable;
        });
        harness.tap(table.drawButton);
        harness.waitFor("Draw again", 10, () -> table.seats[0].hand.size() == 3 && table.drawButton.hasParent());
        harness.tap(table.drawButton);
        harness.waitFor("the drawn match offered", 10, () -> table.seats[0].selected.contains(nine));
        assertFalse(harness.onGdx(() -> table.passButton.hasParent() || table.drawButton.hasParent()));
        // A reverse with two seats: the user again.
        Card reverse = card(11, 0);
        userTurn(card(3, 0), card(6, 1), card(7, 1), reverse);
        play(reverse);
        harness.waitFor("the user's turn again", 10, () -> table.currentSeat == 0 && table.drawButton.hasParent());
        // High five: the user never taps the hand, so the user draws 2 once the bot has.
        Card five = card(5, 0);
        assertEquals(8, (int) harness.onGdx(() -> five.tier));
        userTurn(card(3, 0), card(6, 1), card(7, 1), five);
        play(five);
        awaitTurn(1);
        assertEquals(4, handSize(0));
        // Reshuffle: with one card left to draw, the discards but the top card go back into the pile.
        int cards = harness.onGdx(() -> {
            while (table.drawPile.size() > 1) table.discardPile.add(table.drawPile.remove(0));
            return table.drawPile.size() + table.discardPile.size();
        });
        userTurn(card(3, 0), card(6, 1), card(7, 1));
        harness.waitFor("Draw", 5, () -> table.drawButton.hasParent());
        harness.tap(table.drawButton);
        harness.waitFor("a card drawn", 10, () -> table.seats[0].hand.size() == 3);
        harness.onGdx(() -> {
            assertEquals(1, table.discardPile.size());
            assertEquals(table.topCard, table.discardPile.get(0));
            assertEquals(cards + 1 - 2, table.drawPile.size());
        });
    }

    @Test
    public void doubleSkipAndStackedPenalties() {
        start(4, "modeSkipX2", "modeStack");
        // A doubled skip passes over seats 3 and 2.
        Card skip = harness.onGdx(() -> {
            Card card = card(10, 0);
            while (!card.doubled) card = card(10, 0);
            return card;
        });
        userTurn(card(3, 0), card(1, 2), card(2, 2), skip);
        play(skip);
        awaitTurn(1);
        // +2, then +2 from seat 3 and +4 from seat 2 on it: seat 1, which cannot put +2 on +4, draws 8.
        // (Bots keep two cards or more, so no last-card call comes in between.)
        Card drawTwo = harness.onGdx(() -> {
            table.priorityRate = -1;
            hand(3, card(12, 1), card(4, 1), card(5, 1));
            hand(2, card(13, 1), card(4, 1), card(5, 1));
            hand(1, card(12, 2), card(4, 1), card(5, 1));
            return card(12, 0);
        });
        userTurn(card(3, 0), card(1, 2), card(2, 2), drawTwo);
        think(100);
        play(drawTwo);
        harness.waitFor("the stack taken", 30, () -> table.currentSeat == 0 && table.seats[1].hand.size() > 3);
        harness.onGdx(() -> {
            assertEquals(2, table.seats[3].hand.size());
            assertEquals(2, table.seats[2].hand.size());
            assertEquals(3 + 8, table.seats[1].hand.size());
            assertEquals(1, table.pendingDraw);
            assertFalse(table.stacking);
        });
        // Three +2 come back to the user, who could put a +4 on them but takes the 8 with Pass.
        Card userTwo = harness.onGdx(() -> {
            hand(3, card(12, 1), card(4, 1), card(5, 1));
            hand(2, card(12, 2), card(4, 1), card(5, 1));
            hand(1, card(12, 3), card(4, 1), card(5, 1));
            return card(12, 0);
        });
        userTurn(card(3, 0), card(13, 1), card(2, 2), userTwo);
        play(userTwo);
        harness.waitFor("Pass on the stack", 30, () -> table.pendingDraw == 8 && table.currentSeat == 0 && table.passButton.hasParent());
        harness.tap(table.passButton);
        harness.waitFor("the stack taken", 10, () -> table.seats[0].hand.size() == 2 + 8);
        harness.onGdx(() -> {
            assertFalse(table.passButton.hasParent());
            for (Card card : table.seats[0].hand) assertEquals(0, card.getListeners().size);
        });
    }

    @Test
    public void assistedBotsAndLastCardCalls() {
        start(2);
        // An assisted bot with nothing the user can answer passes, and the rate drops by 25.
        harness.onGdx(() -> {
            table.priorityRate = 100;
            hand(1, card(5, 0), card(9, 1));
        });
        Card one = card(1, 0);
        userTurn(card(3, 0), card(7, 2), card(8, 2), one);
        think(2000);
        play(one);
        long played = System.currentTimeMillis();
        harness.waitFor("the bot's pass", 15, () -> table.currentSeat == 0 && table.turnTaken && table.priorityRate == 75);
        assertTrue(System.currentTimeMillis() - played >= 2000);
        assertEquals(2, handSize(1));
        // With a card the user can answer (a 7), the assisted bot plays that one.
        harness.onGdx(() -> {
            table.priorityRate = 100;
            hand(1, card(5, 0), card(7, 0), card(9, 1));
        });
        Card two = card(2, 0);
        userTurn(card(3, 0), card(7, 2), card(8, 2), two);
        play(two);
        harness.waitFor("the bot's 7", 15, () -> table.topCard.value == 7 && table.currentSeat == 0);
        assertEquals(2, handSize(1));
        think(60000);
        // The user's last card with no call: the bot catches it and the user draws 2.
        Card three = card(3, 1);
        userTurn(card(6, 1), card(8, 2), three);
        play(three);
        harness.waitFor("the catch", 10, () -> table.seats[0].hand.size() == 3);
        // The user calls: no penalty.
        Card four = card(4, 1);
        userTurn(card(6, 1), card(8, 2), four);
        play(four);
        tapCall(0);
        awaitTurn(1);
        harness.run(3.5f);
        assertEquals(1, handSize(0));
        // The user catches the bot's missing call: the bot draws 2.
        harness.onGdx(() -> {
            table.priorityRate = 100;
            hand(1, card(4, 2), card(9, 2));
            table.turnStartTime = 0;
        });
        tapCall(1);
        harness.waitFor("the bot's penalty", 10, () -> table.seats[1].hand.size() == 3);
    }

    /** Taps the seat's last-card bubble as soon as it shows, with the table held still meanwhile. */
    private void tapCall(int seat) {
        harness.waitFor("the last-card bubble", 15, () -> {
            boolean shown = table.unoCalls[seat] != null && table.unoCalls[seat].hasParent();
            if (shown) BotManager.ready = true;
            return shown;
        });
        harness.tap(harness.onGdx(() -> table.unoCalls[seat].getChild(1)));
        harness.onGdx(() -> BotManager.ready = false);
    }
}
