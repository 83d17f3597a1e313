// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (minified name d.b, members as called).
package com.google.android.gms.ads.d;

import com.google.android.gms.ads.k;

public abstract class b {
    /** onAdLoaded */
    public void a(a_2 interstitialAd) {
    }

    /** onAdFailedToLoad */
    public void a(k loadAdError) {
    }
}
