// Stand-in for Play Games' Player (member minified as called): the local user, named by the system property "player.name", else the OS user name.
package com.google.android.gms.games;

public class Player {
    /** getDisplayName */
    public String c() {
        return System.getProperty("player.name", System.getProperty("user.name"));
    }
}
