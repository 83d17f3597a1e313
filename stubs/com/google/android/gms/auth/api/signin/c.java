// Stand-in for Play services' GoogleSignInClient (minified name c, members as called): signs the local user in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.c.i;

public class c {
    /** silentSignIn */
    public i<GoogleSignInAccount> b() {
        a_2.lastSignedInAccount = new GoogleSignInAccount();
        return new i<>(a_2.lastSignedInAccount);
    }

    /** getSignInIntent */
    public Intent a() {
        return new Intent();
    }
}
