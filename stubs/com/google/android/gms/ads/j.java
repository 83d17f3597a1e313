// Stand-in for Google Mobile Ads' FullScreenContentCallback (minified name j, members as called).
package com.google.android.gms.ads;

public abstract class j {
    /** onAdShowedFullScreenContent */
    public void a() {
    }

    /** onAdFailedToShowFullScreenContent */
    public void a(a_2 adError) {
    }

    /** onAdDismissedFullScreenContent */
    public void b() {
    }
}
