// Stand-in for Play services' GoogleSignInAccount: the local user's account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
