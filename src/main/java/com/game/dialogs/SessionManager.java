package com.game.dialogs;

import com.game.bots.BotManager;
import com.game.data.GameData;
import com.game.data.UserData;

import core.classes.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SessionManager {
    public static HashMap<String, GameSession> sessions = new HashMap<>();

    /**
     * Opens a room with the local user in seat 0 as its host and makes it the current game. The
     * held modes start as the ones already chosen.
     */
    public static void createSession() {
        UserData userData = GameData.getInstance().userData;
        userData.updateSocketId(UUID.randomUUID().toString());
        GameSession session = new GameSession();
        session.sessionId = String.valueOf(Util.getRandomNumberInRange(100000, 999999));
        session.heldCards = new ArrayList<>(BotManager.playingIds);
        session.seats = new HashMap<>();
        session.seats.put(0, new ModeInfo(userData.name, userData.socketId, GameData.getInstance().userItemsData.avatarEquipped, GameData.getInstance().userItemsData.frameEquipped, userData.wallet));
        sessions.put(session.sessionId, session);
        GameState.currentGameId = session.sessionId;
        GameState.currentUserId = userData.socketId;
        GameState.players = session.seats;
        GameState.enabledModes = session.heldCards;
    }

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
        // The match's timer runs for the time chosen in the lobby (-1: none).
        currentSession.roundNumber = GameData.getInstance().settingsData.gameLimitedTime;
        currentSession.buildDeck();
    }

    /**
     * Toggles a mode in the held set, which holds at most 3 modes. A fourth mode is ignored, and
     * the live list is returned.
     */
    public static List<String> toggleHold(String gameId, String modeId) {
        GameSession currentSession = sessions.get(gameId);
        if (currentSession.heldCards.contains(modeId)) {
            currentSession.heldCards.remove(modeId);
        } else if (currentSession.heldCards.size() < 3) {
            currentSession.heldCards.add(modeId);
        }
        return currentSession.heldCards;
    }
}
