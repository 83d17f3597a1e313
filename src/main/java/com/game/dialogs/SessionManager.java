package com.game.dialogs;

import java.util.HashMap;
import java.util.List;

public class SessionManager {
    public static HashMap<String, GameSession> sessions = new HashMap<>();

    /**
     * Returns null when no session has this id; the seat map is not touched then.
     */
    public static RoundChoice joinSession(String sessionId, ModeInfo user) {
        if (sessions.containsKey(sessionId)) {
            RoundChoice loginResponse = new RoundChoice();
            GameSession currentSession = sessions.get(sessionId);
            // The new seat takes the next index, so keys stay 0..n-1 only while no seat is
            // removed.
            currentSession.seats.put(Integer.valueOf(currentSession.seats.size()), user);
            loginResponse.title = sessionId;
            loginResponse.subtitle = currentSession.sessionId;
            // The session's own seat map is handed out, not a copy.
            loginResponse.modesById = currentSession.seats;
            return loginResponse;
        }
        return null;
    }

    /**
     * The id must already be registered. For an unknown id, HashMap.get returns null and buildDeck
     * is called on null.
     */
    public static void initSession(String sessionId) {
        GameSession currentSession = sessions.get(sessionId);
        currentSession.buildDeck();
    }

    /**
     * Toggles a card in the held set, which holds at most 3 cards. A fourth card is ignored, and
     * the live list is returned.
     */
    public static List<String> toggleHold(String gameId, String cardId) {
        GameSession currentSession = sessions.get(gameId);
        if (currentSession.heldCards.contains(cardId)) {
            currentSession.heldCards.remove(cardId);
        } else if (currentSession.heldCards.size() < 3) {
            currentSession.heldCards.add(cardId);
        }
        return currentSession.heldCards;
    }
}
