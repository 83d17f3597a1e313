// Stand-in for Play services' GoogleSignIn: keeps the account the client signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Null until the client has signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /** The sign-in screen signs the local user in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent intent) {
        lastSignedInAccount = new GoogleSignInAccount();
        return new Task<>(lastSignedInAccount);
    }
}
