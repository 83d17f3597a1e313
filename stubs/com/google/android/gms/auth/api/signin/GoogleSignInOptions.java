// Stand-in for Play services' GoogleSignInOptions (minified names as called): g = DEFAULT_GAMES_SIGN_IN, a_2 = its Builder, c() = build().
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions g = new GoogleSignInOptions();

    public static class a_2 {
        private final GoogleSignInOptions options;

        public a_2(GoogleSignInOptions options) {
            this.options = options;
        }

        /** build */
        public GoogleSignInOptions c() {
            return options;
        }
    }
}
