// Stand-in for Google Mobile Ads' AdError (minified name a_2).
package com.google.android.gms.ads;

public class a_2 {
}
