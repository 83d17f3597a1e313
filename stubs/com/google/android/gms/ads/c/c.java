// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (minified name c.c, member as called).
package com.google.android.gms.ads.c;

public interface c {
    /** onInitializationComplete */
    void a(b initializationStatus);
}
