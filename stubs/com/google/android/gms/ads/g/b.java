// Stand-in for Google Mobile Ads' RewardedAd (minified name g.b, members as called): loads at once; show calls shown, grants the reward, then dismissed.
package com.google.android.gms.ads.g;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.p;

public class b {
    private j fullScreenContentCallback;

    /** load: the callback gets a loaded ad at once */
    public static void a(Context context, String adUnitId, f_2 request, c loadCallback) {
        loadCallback.a(new b());
    }

    /** setFullScreenContentCallback */
    public void a(j callback) {
        fullScreenContentCallback = callback;
    }

    /** show */
    public void a(Activity activity, p rewardListener) {
        fullScreenContentCallback.a();
        rewardListener.a(new a_2());
        fullScreenContentCallback.b();
    }
}
