// Stand-in for Play Games' Games entry point (minified name a_2, member as called).
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class a_2 {
    /** getPlayersClient */
    public static h a(Activity activity, GoogleSignInAccount account) {
        return new h();
    }
}
