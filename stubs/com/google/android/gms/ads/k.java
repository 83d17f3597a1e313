// Stand-in for Google Mobile Ads' LoadAdError (minified name k, member as called).
package com.google.android.gms.ads;

public class k extends a_2 {
    private final String message;

    public k(String message) {
        this.message = message;
    }

    /** getMessage */
    public String b() {
        return message;
    }
}
