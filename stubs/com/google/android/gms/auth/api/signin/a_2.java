// Stand-in for Play services' GoogleSignIn (minified name a_2, members as called): keeps the account the client signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.c.i;

public class a_2 {
    static GoogleSignInAccount lastSignedInAccount;

    /** getClient */
    public static c a(Activity activity, GoogleSignInOptions options) {
        return new c();
    }

    /** getLastSignedInAccount: null until the client has signed in */
    public static GoogleSignInAccount a(Context context) {
        return lastSignedInAccount;
    }

    /** getSignedInAccountFromIntent: the sign-in screen signs the local user in */
    public static i<GoogleSignInAccount> a(Intent intent) {
        lastSignedInAccount = new GoogleSignInAccount();
        return new i<>(lastSignedInAccount);
    }
}
