// Stand-in for Google Mobile Ads' InterstitialAd (minified name d.a_2, members as called): loads at once; show calls shown, then dismissed.
package com.google.android.gms.ads.d;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.j;

public class a_2 {
    private j fullScreenContentCallback;

    /** load: the callback gets a loaded ad at once */
    public static void a(Context context, String adUnitId, f_2 request, b loadCallback) {
        loadCallback.a(new a_2());
    }

    /** setFullScreenContentCallback */
    public void a(j callback) {
        fullScreenContentCallback = callback;
    }

    /** show */
    public void a(Activity activity) {
        fullScreenContentCallback.a();
        fullScreenContentCallback.b();
    }
}
