// Stand-in for Play Core's AppUpdateManagerFactory (minified name d, member as called).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class d {
    /** create */
    public static c a(Context context) {
        return new c();
    }
}
