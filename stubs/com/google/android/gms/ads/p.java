// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener (minified name p, member as called).
package com.google.android.gms.ads;

public interface p {
    /** onUserEarnedReward */
    void a(com.google.android.gms.ads.g.a_2 rewardItem);
}
