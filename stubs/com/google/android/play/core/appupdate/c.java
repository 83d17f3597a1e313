// Stand-in for Play Core's AppUpdateManager (minified name c, members as called): reports no update.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.e.e;

public class c {
    /** getAppUpdateInfo */
    public e<a_2> a() {
        return new e<>(new a_2());
    }

    /** startUpdateFlowForResult: there is never an update to start */
    public boolean a(a_2 appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return false;
    }
}
