// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (minified name g.c, members as called).
package com.google.android.gms.ads.g;

import com.google.android.gms.ads.k;

public abstract class c {
    /** onAdLoaded */
    public void a(b rewardedAd) {
    }

    /** onAdFailedToLoad */
    public void a(k loadAdError) {
    }
}
