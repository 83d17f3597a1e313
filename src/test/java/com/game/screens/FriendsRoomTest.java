/*
 * Tests the friends room lobby and a match played from it. openLobby saves a 2000-coin wallet,
 * starts at Home and calls goWaitingRoomScreen; the tests then fill seats, pick bets, modes and
 * turn time, and start GameMenuScreen's MatchTable. For scripted play, startRigged puts a
 * GameSession subclass into SessionManager in place of the room's session. Its buildDeck deals
 * fixed hands, a fixed top card, first seat and draw order, so each turn can be waited for by its
 * expected state. Helpers find lobby actors by their place in the actor tree, tap cards through
 * stage coordinates, and turn card lists into sorted code lists that can be compared with the
 * session.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.game.GameHarness;
import com.game.bots.BotManager;
import com.game.bots.Card;
import com.game.bots.Seat;
import com.game.data.GameData;
import com.game.data.UserData;
import com.game.dialogs.GameSession;
import com.game.dialogs.GameState;
import com.game.dialogs.MatchTable;
import com.game.dialogs.SessionManager;

import core.DataStorage;
import core.classes.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The friends room lobby and the room match, opened through UnoGame.goWaitingRoomScreen. */
public class FriendsRoomTest {
    private GameHarness harness;
    private LobbyScreen lobby;
    private MatchTable table;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void lobbySeatsBetModesAndTimeThenStart() {
        openLobby();
        Stage stage = lobby.startButton.getStage();
        // GameHarness.label serves here as an assertion that a label with this text exists: the
        // room ID and the host's own seat must be shown.
        harness.onGdx(() -> GameHarness.label(stage, "ID: " + GameState.currentGameId));
        harness.onGdx(() -> GameHarness.label(stage, "You"));

        harness.tap(lobby.startButton);
        // A lone host cannot start: the message appears and the lobby stays the current screen.
        harness.waitFor("too few players", 10, () -> hasLabel(stage, "Cần ít nhất 2 người để bắt đầu!"));
        assertTrue(harness.onGdx(() -> harness.game.getScreen() == lobby));

        // Each tap on an empty seat adds one player. players counts the host, so after the n-th
        // tap the new seat is labelled Player n.
        for (int n = 1; n <= 3; n++) {
            int players = n + 1;
            harness.tap(emptySeats().get(0));
            harness.waitFor("player " + n, 10, () -> GameState.players.size() == players);
            harness.onGdx(() -> GameHarness.label(stage, "Player " + (players - 1)));
        }
        // Three added players fill every seat.
        assertTrue(emptySeats().isEmpty());

        // Bets: 2_000 coins cover 100 (x10) but not 600.
        harness.tap(bet(1));
        // 2000 covers a stake of 100, because the minimum is ten times the stake (1000).
        assertEquals(100.0, BotManager.betAmount, 0);
        harness.tap(bet(2));
        // A stake of 600 would need 6000, so the hint appears and the bet stays at 100.
        String needed = harness.onGdx(() -> Util.locale.get("minMoneyToStart") + ": " + Util.convertMoneyToShortString(6000));
        harness.waitFor("min money hint", 10, () -> hasLabel(stage, needed));
        assertEquals(100.0, BotManager.betAmount, 0);

        // Modes: at most three are held; tapping a held one lets it go.
        for (int i = 0; i < 4; i++) harness.tap(mode(i));
        // Tapping the first four tiles holds only three: the fourth tap, draw to match, is
        // refused, and the first three stay in tap order.
        assertEquals(Arrays.asList("modeForcePlay", "modeSkipX2", "modeStack"), GameState.enabledModes);
        harness.tap(mode(1));
        // Tapping a held mode releases it, and BotManager.playingIds follows the same list.
        assertEquals(Arrays.asList("modeForcePlay", "modeStack"), GameState.enabledModes);
        assertEquals(Arrays.asList("modeForcePlay", "modeStack"), new ArrayList<>(BotManager.playingIds));

        harness.tap(lobby.settingsButton);
        // The dialog has to be shown at rest before its check icons are tapped.
        harness.waitFor("time dialog", 10, () -> GameHarness.shownAtRest(lobby.timeSettingDialog));
        harness.tap(lobby.timeSettingDialog.checkIcons[2]);
        // The chosen time is written to the settings at once; OK then hides the dialog.
        harness.waitFor("time chosen", 10, () -> GameData.getInstance().settingsData.gameLimitedTime == lobby.timeSettingDialog.limitedTimes[2]);
        harness.tap(lobby.timeSettingDialog.okButton);
        harness.waitFor("time dialog closed", 10, () -> !lobby.timeSettingDialog.isVisible());

        harness.tap(lobby.startButton);
        harness.waitForScreen(GameMenuScreen.class, 10);
        // GameMenuScreen.dialog is a static field, read once the screen has switched.
        table = GameMenuScreen.dialog;
        // All four lobby seats reach the table, and the turn duration is the time picked in the
        // dialog.
        assertEquals(4, (int) harness.onGdx(() -> table.seats.size()));
        assertEquals(lobby.timeSettingDialog.limitedTimes[2], table.turnDuration);
    }

    @Test
    public void matchThroughTheSessionToTheLastCardThenHudPanels() {
        openLobby();
        harness.tap(emptySeats().get(0));
        harness.waitFor("second player", 10, () -> GameState.players.size() == 2);
        // Only the stack mode is held for this match.
        harness.tap(mode(2));
        assertEquals(Arrays.asList("modeStack"), GameState.enabledModes);
        // Seat 0 starts. The first drawn code is the card Draw gives, and the other six are the
        // cards Pass takes later.
        startRigged(0, "1-0-1-0",
                Arrays.asList("12-1-4-0", "12-2-4-0", "7-1-1-0", "8-1-1-0", "9-1-1-0", "6-3-1-0", "3-3-1-0"),
                Arrays.asList("12-3-4-0", "12-2-4-1", "2-2-1-0", "3-2-1-0", "4-2-1-0", "5-2-1-0", "6-2-1-0"),
                "13-0-5-1", "4-1-1-1", "4-3-1-1", "5-1-1-1", "5-3-1-1", "6-3-1-1", "7-3-1-1");
        Seat me = harness.onGdx(() -> table.seats.get(0));
        Seat other = harness.onGdx(() -> table.seats.get(1));

        // Nothing matches the red 1: only Draw is offered. The drawn wild matches, so Pass shows.
        harness.waitFor("my turn", 20, () -> table.turnEnded && table.drawButton.hasParent());
        // Draw is offered but Pass is not, because no card in the dealt hand can be played.
        assertFalse(harness.onGdx(() -> table.passButton.hasParent()));
        harness.tap(table.drawButton);
        // The 7 dealt cards plus 1 drawn make 8, and the drawn card is last in the hand.
        harness.waitFor("drawn", 20, () -> me.hand.size() == 8 && table.passButton.hasParent());
        assertEquals("13-0-5-1", harness.onGdx(() -> me.hand.get(7).code));
        assertEquals(92, (int) harness.onGdx(() -> table.deck.size()));

        // The wild asks for a colour; blue is taken.
        tapCard(harness.onGdx(() -> me.hand.get(7)));
        // The picker exists as soon as the wild is played, but its dots take taps only once
        // listeners are attached, so the wait checks both.
        harness.waitFor("colours", 20, () -> table.colorPicker != null && table.colorPicker.dots[3].getListeners().size > 0);
        harness.tap(table.colorPicker.dots[3]);
        harness.waitFor("blue", 20, () -> table.currentCard.suit == 3);

        // The other seat's blue +2 gets my yellow +2 stacked on it, its green +2 makes six, and
        // Pass takes the six.
        harness.waitFor("+2 on me", 20, () -> "12-3-4-0".equals(table.currentCard.code) && table.passButton.hasParent());
        // Exactly two cards of the hand are in selected at this point; tapping the first stacks
        // it.
        assertEquals(Arrays.asList("12-1-4-0", "12-2-4-0"), harness.onGdx(() -> codes(me.selected)));
        tapCard(harness.onGdx(() -> me.selected.get(0)));
        harness.waitFor("+6 on me", 20, () -> "12-2-4-1".equals(table.currentCard.code) && table.passButton.hasParent());
        // Three +2 cards are on the pile, so stackCount is 6.
        assertEquals(6, (int) harness.onGdx(() -> table.stackCount));
        harness.tap(table.passButton);
        // The 8 cards, less the wild and the stacked card, leave 6; the six taken make 12, and the
        // turn passes to seat 1.
        harness.waitFor("six taken", 20, () -> me.hand.size() == 12 && table.currentSeat == 1);
        // The six taken cards are the last six rigged draws, at hand positions 6 to 11. They are
        // compared sorted, so the order they arrive in is not checked.
        assertEquals(Arrays.asList("4-1-1-1", "4-3-1-1", "5-1-1-1", "5-3-1-1", "6-3-1-1", "7-3-1-1"),
                harness.onGdx(() -> sorted(codes(me.hand.subList(6, 12)))));

        // The other seat plays a card a turn while I pass, until its five are gone. It may play
        // as soon as the turn comes to it, so each turn waits for the count, not for a change.
        for (int n = 4; n >= 0; n--) {
            // The other seat started with 7 and played two +2 cards, leaving 5. The loop waits for
            // 4, 3, 2, 1 and 0 cards, and taps Pass only while cards remain.
            int left = n;
            harness.waitFor("its card", 20, () -> other.hand.size() == left
                    && (left == 0 || table.currentSeat == 0 && table.passButton.hasParent()));
            if (left > 0) harness.tap(table.passButton);
        }
        // gameOver is a Boolean compared through equals, so a null value counts as not over.
        harness.waitFor("game over", 10, () -> Boolean.TRUE.equals(table.gameOver));
        harness.run(2);
        // After two more seconds the current seat is still seat 1, the one that emptied its hand.
        assertEquals(1, (int) harness.onGdx(() -> table.currentSeat));
        // The session kept the same hands and deck as the table.
        GameSession session = SessionManager.sessions.get(GameState.currentGameId);
        // Both sides are turned into sorted code lists: the table holds Card objects and the
        // session holds code strings.
        assertEquals(harness.onGdx(() -> sorted(codes(me.hand))), harness.onGdx(() -> sorted(session.handsBySeat.get(0))));
        assertTrue(harness.onGdx(() -> session.handsBySeat.get(1).isEmpty()));
        assertEquals(harness.onGdx(() -> table.deck.size()), harness.onGdx(() -> session.deck.size()));

        // Info lists the mode and the bet; settings switch fast mode, and Back leaves for Home.
        GameMenuScreen screen = harness.onGdx(() -> (GameMenuScreen) harness.game.getScreen());
        harness.tap(screen.scoreGrid.infoIcon);
        harness.waitFor("info", 10, () -> GameHarness.shownAtRest(screen.gameInfoDialog));
        harness.onGdx(() -> GameHarness.label(screen.uiStage, Util.locale.get("modeStack")));
        harness.tap(screen.gameInfoDialog.closeButton);
        harness.waitFor("info closed", 10, () -> !screen.gameInfoDialog.isVisible());
        harness.tap(screen.scoreGrid.settingsIcon);
        harness.waitFor("settings", 10, () -> GameHarness.shownAtRest(screen.settingsPanel));
        // Fast mode flips from whatever value it had, so the wait looks for a change, not for a
        // set value.
        boolean fast = harness.onGdx(() -> GameData.getInstance().settingsData.isFastMode);
        harness.tap(screen.settingsPanel.fastModeButton);
        harness.waitFor("fast mode", 10, () -> GameData.getInstance().settingsData.isFastMode != fast);
        harness.tap(screen.settingsPanel.backButton);
        harness.waitForScreen(HomeScreen.class, 10);
    }

    @Test
    public void threeSeatTurnsFollowThePlayDirection() {
        openLobby();
        // Two seat taps bring the room to three players.
        for (int players = 2; players <= 3; players++) {
            int count = players;
            harness.tap(emptySeats().get(0));
            harness.waitFor("player " + count, 10, () -> GameState.players.size() == count);
        }
        startRigged(0, "1-0-1-0",
                Arrays.asList("10-0-2-0", "7-0-1-0", "2-2-1-0", "3-2-1-0", "4-2-1-0", "5-2-1-0", "6-2-1-0"),
                Arrays.asList("5-0-1-0", "2-3-1-0", "3-3-1-0", "4-3-1-0", "5-3-1-0", "6-3-1-0", "7-3-1-0"));
        Seat me = harness.onGdx(() -> table.seats.get(0));

        // Play goes to falling seat numbers: my skip passes over seat 2 to seat 1.
        harness.waitFor("my turn", 20, () -> table.turnEnded && table.passButton.hasParent());
        // Playing the first card of the hand sets nextSeat to 1 and puts seat 2 in blockedSeats,
        // so seat 2 is passed over.
        tapCard(harness.onGdx(() -> me.hand.get(0)));
        assertEquals(1, (int) harness.onGdx(() -> table.nextSeat));
        assertEquals(Arrays.asList(2), harness.onGdx(() -> table.blockedSeats));
        // Seat 1's red 5 comes back to me, and my Pass hands the turn on to seat 2.
        harness.waitFor("my turn again", 20, () -> "5-0-1-0".equals(table.currentCard.code)
                && table.currentSeat == 0 && table.passButton.hasParent());
        harness.tap(table.passButton);
        // The wait accepts any seat other than 0, and the assertion after it pins the seat to 2.
        harness.waitFor("the pass", 10, () -> table.currentSeat != 0);
        assertEquals(2, (int) harness.onGdx(() -> table.currentSeat));
    }

    private void openLobby() {
        // The wallet of 2000 is saved before Home loads; the lobby is then opened directly instead
        // of through a Home button.
        harness = GameHarness.startAtHome(() -> {
            UserData user = new UserData();
            user.wallet = 2_000.0;
            DataStorage.saveData(user, UserData.class);
        });
        harness.onGdx(() -> harness.game.goWaitingRoomScreen());
        harness.waitForScreen(LobbyScreen.class, 5);
        lobby = harness.onGdx(() -> (LobbyScreen) harness.game.getScreen());
    }

    /**
     * Swaps the room's session for one that deals the given hands (seats 0 and 1), top card and
     * first seat, with the given cards on top of the deck (first drawn first), then taps Start.
     */
    private void startRigged(int first, String top, List<String> mine, List<String> theirs, String... drawn) {
        harness.onGdx(() -> {
            // The room session is the one the lobby registered under the current game ID. Its ID,
            // seats and held cards move to the subclass, so the seats taken and choices made in
            // the lobby carry over.
            GameSession room = SessionManager.sessions.get(GameState.currentGameId);
            GameSession rigged = new GameSession() {
                @Override
                public void buildDeck() {
                    // super.buildDeck first builds and deals as usual. Every card from the deck,
                    // the discard pile and the hands is then gathered into rest, so the rigged
                    // cards can be taken out of it.
                    super.buildDeck();
                    List<String> rest = new ArrayList<>(deck);
                    rest.addAll(discardPile);
                    for (List<String> hand : handsBySeat.values()) rest.addAll(hand);
                    // removeAll drops every copy of each listed code, while remove(top) drops only
                    // one copy.
                    rest.removeAll(mine);
                    rest.removeAll(theirs);
                    rest.remove(top);
                    rest.removeAll(Arrays.asList(drawn));
                    // The deck keeps the size super.buildDeck gave it. With 7 drawn codes, rest
                    // supplies the deck size less 7 cards and the 7 are appended, so rest must
                    // hold at least that many.
                    deck = new ArrayList<>(rest.subList(0, deck.size() - drawn.length));
                    // They are appended in reverse, so drawn[0] ends up last in the list, which is
                    // the end drawn from first.
                    for (int i = drawn.length - 1; i >= 0; i--) deck.add(drawn[i]);
                    handsBySeat.put(0, new ArrayList<>(mine));
                    handsBySeat.put(1, new ArrayList<>(theirs));
                    // lastCard and a one-card discard pile are both set to the top code.
                    lastCard = top;
                    discardPile = new ArrayList<>(Arrays.asList(top));
                    startSeat = first;
                }
            };
            rigged.sessionId = room.sessionId;
            rigged.seats = room.seats;
            rigged.heldCards = room.heldCards;
            SessionManager.sessions.put(room.sessionId, rigged);
        });
        // Start makes the room call buildDeck on the subclass.
        harness.tap(lobby.startButton);
        harness.waitForScreen(GameMenuScreen.class, 5);
        // The table is read only after the dialog's phase reaches 3; seat 0 must then hold exactly
        // the rigged hand.
        harness.waitFor("deal", 20, () -> GameMenuScreen.dialog.phase == 3);
        table = GameMenuScreen.dialog;
        assertEquals(mine, harness.onGdx(() -> codes(table.seats.get(0).hand)));
    }

    /** The open seats: an image each, where a taken seat is a group. */
    private List<Actor> emptySeats() {
        // Only direct children of playerGrid count, and of those only the ones that are not
        // Groups.
        return harness.onGdx(() -> GameHarness.find(lobby.playerGrid,
                a -> a.getParent() == lobby.playerGrid && !(a instanceof Group)));
    }

    private Actor bet(int index) {
        // Each bet is a Group in betSelectPanel, and its first child takes the tap.
        return harness.onGdx(() -> ((Group) lobby.betSelectPanel.getChild(index)).getChild(0));
    }

    /** The mode tiles, in the panel's order (force play, skip x2, stack, draw to match, ...). */
    private Actor mode(int index) {
        // Tiles are matched by simple class name, and index counts the matches in the order find
        // returns them.
        return harness.onGdx(() -> GameHarness.find(lobby.modeSelectPanel,
                a -> a.getClass().getSimpleName().equals("SelectableItem")).get(index));
    }

    /** Taps a card near its left edge, which the next card of a hand leaves uncovered. */
    private void tapCard(Card card) {
        harness.onGdx(() -> {
            Stage stage = card.getStage();
            // The point lies at x = -45 in the card's own coordinates. It goes from local to stage
            // to screen coordinates because Stage.touchDown takes screen coordinates; touchUp at
            // the same point completes the tap.
            Vector2 point = stage.stageToScreenCoordinates(card.localToStageCoordinates(new Vector2(-45, 0)));
            stage.touchDown((int) point.x, (int) point.y, 0, 0);
            stage.touchUp((int) point.x, (int) point.y, 0, 0);
        });
    }

    private static boolean hasLabel(Stage stage, String text) {
        // GameHarness.label reports a missing label by throwing AssertionError; catching it turns
        // the check into a boolean that waitFor can poll.
        try {
            GameHarness.label(stage, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static List<String> codes(List<Card> cards) {
        // Keeps the hand's order; the lists are sorted separately where order does not matter.
        List<String> codes = new ArrayList<>();
        for (Card card : cards) codes.add(card.code);
        return codes;
    }

    private static List<String> sorted(List<String> codes) {
        // Sorts a copy, so the list passed in is left unchanged.
        List<String> copy = new ArrayList<>(codes);
        Collections.sort(copy);
        return copy;
    }
}
