// Stand-in for Google Mobile Ads' InitializationStatus (minified name c.b).
package com.google.android.gms.ads.c;

public class b {
}
