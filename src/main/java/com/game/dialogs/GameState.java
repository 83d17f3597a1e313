/*
 * Static shared state: current game and user ids, enabled modes and seat map.
 */
package com.game.dialogs;

import java.util.HashMap;
import java.util.List;

public class GameState {
    public static String currentGameId;
    public static String currentUserId;
    public static List<String> enabledModes;
    public static HashMap<Integer, ModeInfo> players;
}
