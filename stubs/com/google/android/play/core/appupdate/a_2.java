// Stand-in for Play Core's AppUpdateInfo (minified name a_2, members as called): no update is available.
package com.google.android.play.core.appupdate;

public class a_2 {
    /** updateAvailability: 1 = UPDATE_NOT_AVAILABLE */
    public int c() {
        return 1;
    }

    /** isUpdateTypeAllowed */
    public boolean a(int appUpdateType) {
        return false;
    }
}
