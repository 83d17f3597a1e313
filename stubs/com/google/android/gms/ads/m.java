// Stand-in for Google Mobile Ads' MobileAds (minified name m, members as called): initialises at once and keeps the request configuration.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.c.b;
import com.google.android.gms.ads.c.c;

public class m {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration("");

    /** initialize: the listener is called at once */
    public static void a(Context context, c listener) {
        listener.a(new b());
    }

    /** getRequestConfiguration */
    public static RequestConfiguration a() {
        return requestConfiguration;
    }

    /** setRequestConfiguration */
    public static void a(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
