// Stand-in for Play Games' Player: the local user, named by the system property "player.name", else the OS user name.
package com.google.android.gms.games;

public class Player {
    public String getDisplayName() {
        return System.getProperty("player.name", System.getProperty("user.name"));
    }
}
