// Stand-in for Play Games' PlayersClient (minified name h, member as called).
package com.google.android.gms.games;

import com.google.android.gms.c.i;

public class h {
    /** getCurrentPlayer */
    public i<Player> a() {
        return new i<>(new Player());
    }
}
