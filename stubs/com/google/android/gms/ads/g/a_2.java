// Stand-in for Google Mobile Ads' RewardItem (minified name g.a_2).
package com.google.android.gms.ads.g;

public class a_2 {
}
