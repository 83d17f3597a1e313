// Stand-in for Google Mobile Ads' AdRequest (minified name f_2) and its Builder (a_2, a() = build()).
package com.google.android.gms.ads;

public class f_2 {
    public static class a_2 {
        /** build */
        public f_2 a() {
            return new f_2();
        }
    }
}
