/*
 * Builds a shuffled deck of string card codes, deals seven cards to each seat, takes one card as
 * the opening discard and picks a random start seat. buildDeck runs these steps in that order.
 * seats must be filled first, because dealing and the discard scan both use its size. The deal
 * controller later changes deck, discardPile and handsBySeat in place.
 */
package com.game.dialogs;

import core.classes.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GameSession {
    public String sessionId;
    public Integer deckSize;
    public List<String> deck;
    public List<String> discardPile;
    public List<String> heldCards;
    public String lastCard;
    public Integer startSeat;
    public Integer roundNumber;
    public HashMap<Integer, ModeInfo> seats;
    public HashMap<Integer, List<String>> handsBySeat;

    /**
     * Builds 52 + 48 + 8 = 108 codes in all, and deckSize is refreshed to deck.size() after each
     * later removal.
     */
    public void buildDeck() {
        this.deck = new ArrayList();
        this.discardPile = new ArrayList<>();
        // each card is encoded as "type-suit-value-copy"
        for (int type = 0; type <= 12; type++) {
            for (int suit = 0; suit <= 3; suit++) {
                this.deck.add(String.format("%s-%s-%s-%s", type, suit, Integer.valueOf(cardValue(type, suit)), 0));
            }
        }
        // Types 1 to 12 get a second copy, while type 0 has only one.
        for (int i = 1; i <= 12; i++) {
            for (int suit = 0; suit <= 3; suit++) {
                this.deck.add(String.format("%s-%s-%s-%s", i, suit, Integer.valueOf(cardValue(i, suit)), 1));
            }
        }
        for (int i = 0; i < 4; i++) {
            this.deck.add(String.format("%s-%s-%s-%s", 13, 0, Integer.valueOf(cardValue(13, 0)), i));
            this.deck.add(String.format("%s-%s-%s-%s", 13, 1, Integer.valueOf(cardValue(13, 1)), i));
        }
        Collections.shuffle(this.deck);
        this.deckSize = Integer.valueOf(this.deck.size());

        dealHands();
        prepareDiscard();
    }

    public void dealHands() {
        this.handsBySeat = new HashMap<>();
        for (int i = 0; i < this.seats.size(); i++) {
            List<String> hand = new ArrayList();
            for (int j = 0; j < 7; j++) {
                // Because deckSize is refreshed after every removal, deckSize - 1 always points at
                // the last card.
                String card = this.deck.get(this.deckSize.intValue() - 1);
                hand.add(card);
                this.deck.remove(card);
                this.deckSize = Integer.valueOf(this.deck.size());
            }
            this.handsBySeat.put(Integer.valueOf(i), hand);
        }
    }

    public void prepareDiscard() {
        // Skips the first seat count × 7 cards of the remaining deck, then takes the first card
        // with type below 10 as the opening discard. Example: 4 seats leave 80 cards, and the scan
        // starts at index 28. If no card qualifies, lastCard stays unset.
        for (int i = this.seats.size() * 7; i < this.deck.size(); i++) {
            int type = Integer.parseInt(this.deck.get(i).split("-")[0]);
            if (type < 10) {
                this.lastCard = this.deck.get(i);
                this.deck.remove(this.deck.get(i));
                this.discardPile.add(this.lastCard);
                this.deckSize = Integer.valueOf(this.deck.size());
                break;
            }
        }
        this.startSeat = Integer.valueOf(Util.getRandomNumberInRange(0, this.seats.size() - 1));
    }

    /**
     * Example: type 13 with suit 0 scores 5, type 12 scores 4, and types 0-9 score 1.
     */
    public int cardValue(int typeIndex, int suit) {
        // Type 13 with suit 1 scores 6, type 11 scores 3 and type 10 scores 2.
        if (typeIndex == 13) {
            if (suit == 0)
                return 5;
            return 6;
        }
        if (typeIndex == 12)
            return 4;
        if (typeIndex == 11)
            return 3;
        if (typeIndex == 10)
            return 2;
        return 1;
    }
}
