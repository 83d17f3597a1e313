// Stand-in for Google Mobile Ads' AdSize (minified name g_2): a = BANNER.
package com.google.android.gms.ads;

public class g_2 {
    public static final g_2 a = new g_2();
}
