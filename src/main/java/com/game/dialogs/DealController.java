/*
 * Turns each table action into a new RoundChoice and hands it to the MatchTable listener through
 * one callback per action. The constructor looks up the session for GameState.currentGameId, so
 * that session must already be in SessionManager.sessions, and dealCards reads fields that
 * buildDeck fills. playCard, drawCards and drawPenalty change the session's hand, deck and discard
 * lists in place. The response then carries only what the listener needs about that change.
 */
package com.game.dialogs;

import com.game.bots.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DealController {
    MatchTable listener;
    /**
     * Replaced by a fresh object at the start of every action method, so only the latest response
     * is kept here.
     */
    RoundChoice response;
    GameSession session;

    public DealController(MatchTable callback) {
        this.listener = callback;
        this.session = (SessionManager.sessions.get(GameState.currentGameId));

    }

    /**
     * Copies the start-of-match state: total is roundNumber, modesById and namesByMode are the
     * session's own seat and hand maps, label is the opening discard, mode is the start seat and
     * count is the deck size.
     */
    public void dealCards() {
        this.response = new RoundChoice();
        this.response.total = this.session.roundNumber;
        this.response.modesById = this.session.seats;
        this.response.namesByMode = this.session.handsBySeat;
        this.response.label = this.session.lastCard;
        this.response.mode = this.session.startSeat;
        this.response.count = this.session.deckSize;
        this.listener.onRoundData(this.response);
    }

    /**
     * request.label is the card code and mode is the seat playing it. step is the current
     * direction, and flagR with bonus is the penalty already pending.
     */
    public void playCard(RoundChoice request) {
        this.response = new RoundChoice();
        this.response.label = request.label;
        this.response.mode = request.mode;
        Card lastCard = new Card();
        lastCard.setCode(request.label);


        // The tier read from the Card after setCode(label) chooses both the seat step and any
        // penalty below.
        int tier = ((lastCard.tier));

        // tier 2 moves two seats on; the seats passed over are listed in values
        int seatStep = 1;

        switch (tier) {
            case 2:
                seatStep = 2;
                break;
            case 3:
                this.response.enabled = true;
                // A reverse negates the direction, so request.step must be non-null here.
                this.response.step = Integer.valueOf(-request.step.intValue());
                break;
            case 4:
                // With a penalty pending, 2 is added to it; otherwise it starts at 2. Example:
                // flagR true and bonus 4 give 6. The new flagR is true only when "modeStack" is
                // among the enabled modes.
                this.response.bonus = Integer.valueOf(request.flagR.booleanValue() ? 2 + request.bonus.intValue() : 2);
                this.response.flagR = Boolean.valueOf(GameState.enabledModes.contains("modeStack"));
                break;
            case 6:
                // Same rule with 4: no pending penalty gives 4, and a pending 2 gives 6.
                this.response.bonus = Integer.valueOf(request.flagR.booleanValue() ? 4 + request.bonus.intValue() : 4);
                this.response.flagR = Boolean.valueOf(GameState.enabledModes.contains("modeStack"));
                break;
            default:
                this.response.flagR = false;
                this.response.enabled = false;

                break;
        }

        // Moves seatStep seats in the direction after this card (a reverse has flipped it). Wraps
        // only once, which is enough because seatStep is at most 2. Example: 4 seats, mode 0,
        // direction -1, step 2 gives -2 + 4 = 2.
        int nextOpponentSeat = request.mode.intValue() + seatStep * (tier == 3 ? this.response.step : request.step).intValue();
        if (nextOpponentSeat < 0) {
            nextOpponentSeat += this.session.seats.size();
        } else if (nextOpponentSeat > this.session.seats.size() - 1) {
            nextOpponentSeat -= this.session.seats.size();
        }
        this.response.round = Integer.valueOf(nextOpponentSeat);
        // The next seat is the one a stacked penalty falls on. The played card moves from the
        // seat's hand to the discard pile, and the match is over once that hand is empty.
        this.response.score = this.response.round;
        // remove(Object) drops the first equal code from the playing seat's hand, and buildDeck
        // makes every code unique.
        List<String> hand = this.session.handsBySeat.get(request.mode);
        hand.remove(request.label);
        this.session.discardPile.add(request.label);
        this.response.flagQ = hand.isEmpty();
        this.response.values = new ArrayList();

        // Runs only when seatStep is 2, with i = 1, and yields the seat passed over in the
        // original direction. Example: 4 players, mode 3, step 1 put 3+1-4 = 0 in values, while
        // round is 3+2-4 = 1.
        for (int i = 1; i < seatStep; i++) {
            Integer value = seatAt(GameState.players.size(), request.mode.intValue(), request.step.intValue(), i);
            if (value != request.mode) {
                this.response.values.add(value);
            }
        }
        this.listener.applyPlayedCard(this.response);
    }

    /**
     * Returns anchorSeat + direction * index brought into 0 to playerCount - 1 with at most one
     * wrap. Example: 4 players, anchor 0, direction -1 and index 1 give -1 + 4 = 3.
     */
    public Integer seatAt(int playerCount, int anchorSeat, int direction, int index) {
        int seatIndex = anchorSeat + direction * index;
        if (seatIndex < 0) {
            seatIndex += playerCount;
        } else {
            if (seatIndex <= playerCount - 1) {
                return seatIndex;
            }
            seatIndex -= playerCount;
        }
        return seatIndex;
    }

    /**
     * request.score is the drawing seat and request.bonus the number of cards. When the deck is
     * short, every discard except the last one added is shuffled back into the deck, and flagT is
     * set.
     */
    public void drawCards(RoundChoice request) {
        this.response = new RoundChoice();
        this.response.score = request.score;
        this.response.bonus = request.bonus;
        this.response.names = new ArrayList<>();
        if (this.session.deck.size() < request.bonus.intValue()) {
            List<String> cards = new ArrayList<>();
            // Walking down from size - 2 means remove(i) shifts only entries already taken and
            // leaves the top card in the pile.
            for (int i = this.session.discardPile.size() - 2; i >= 0; i--) {
                cards.add(this.session.discardPile.get(i));
                this.session.discardPile.remove(i);
            }
            Collections.shuffle(cards);
            this.session.deck.addAll(cards);
            cards.clear();
            this.response.flagT = Boolean.valueOf(true);
        }
        for (int i = 0; i < request.bonus.intValue(); i++) {
            // Cards come off the end of the deck. If recycling still leaves fewer than bonus
            // cards, deck.get(-1) throws IndexOutOfBoundsException.
            String dealCard = this.session.deck.get(this.session.deck.size() - 1);
            this.response.names.add(dealCard);
            this.session.deck.remove(dealCard);
        }
        // The drawn codes join the seat's hand, and count reports the cards left in the deck.
        this.session.handsBySeat.get(request.score).addAll(this.response.names);
        this.response.count = Integer.valueOf(this.session.deck.size());
        this.listener.onCardsDrawn(this.response);
    }

    /**
     * Same recycle-and-draw steps as drawCards; only the listener callback differs.
     */
    public void drawPenalty(RoundChoice request) {
        this.response = new RoundChoice();
        this.response.score = request.score;
        this.response.bonus = request.bonus;
        this.response.names = new ArrayList<>();
        if (this.session.deck.size() < request.bonus.intValue()) {
            List<String> recycled = new ArrayList<>();
            for (int i = this.session.discardPile.size() - 2; i >= 0; i--) {
                recycled.add(this.session.discardPile.get(i));
                this.session.discardPile.remove(i);
            }
            Collections.shuffle(recycled);
            this.session.deck.addAll(recycled);
            recycled.clear();
            this.response.flagT = Boolean.valueOf(true);
        }
        for (int i = 0; i < request.bonus.intValue(); i++) {
            String nextCard = this.session.deck.get(this.session.deck.size() - 1);
            this.response.names.add(nextCard);
            this.session.deck.remove(nextCard);
        }
        this.session.handsBySeat.get(request.score).addAll(this.response.names);
        this.response.count = Integer.valueOf(this.session.deck.size());
        this.listener.onPenaltyDrawn(this.response);
    }

    public void passTurn(RoundChoice request) {
        this.response = new RoundChoice();
        this.response.mode = request.mode;
        // Advances one seat in the play direction with a single wrap. Example: 4 seats, mode 0 and
        // direction -1 give 3.
        int nextIndex = request.mode.intValue() + request.step.intValue();
        if (nextIndex < 0) {
            nextIndex += this.session.seats.size();
        } else if (nextIndex > this.session.seats.size() - 1) {
            nextIndex -= this.session.seats.size();
        }
        // round is the seat whose turn comes next, while mode still names the seat that passed.
        this.response.round = Integer.valueOf(nextIndex);
        this.listener.onTurnChanged(this.response);
    }

    /**
     * Passes request.choice through unchanged without touching the session.
     */
    public void pickColor(RoundChoice request) {
        this.response = new RoundChoice();
        this.response.choice = request.choice;
        this.listener.onColorPicked(this.response);
    }
}
