/*
 * Asks the Play update service for update information and, when the conditions in startUpdateFlow
 * are met, starts an update flow on the launcher's activity. Only a success listener is attached,
 * so a failed query ends silently.
 */
package sdk.platform.android;

import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.raltebex.uno.AndroidLauncher;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;

/**
 * Hàm này dùng để check xem có phiên bản game nào mới trong cửa hàng hay không
 */
public class InAppUpdateUtils extends AndroidApplication {

    public static InAppUpdateUtils instance = null;

    public static InAppUpdateUtils getInstance() {
        if (instance == null) instance = new InAppUpdateUtils();
        return instance;
    }

    /**
     * The update flow is started with this code, so its result can be told apart from other
     * activity results.
     */
    private final int updateRequestCode = 1612;

    public void start(Context context) {
        checkForUpdates(context);
    }

    public void checkForUpdates(Context context) {
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
        System.out.println("CovaoInapUpdate");
        final Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();

        // The manager and context are captured for the update flow that may start once the info
        // arrives.
        task.addOnSuccessListener(
                appUpdateInfo -> startUpdateFlow(appUpdateManager, context, appUpdateInfo));
    }

    private void startUpdateFlow(AppUpdateManager appUpdateManager, Context context, AppUpdateInfo appUpdateInfo) {
        // Request the update: availability 2 means an update is available, type 0 is a flexible update.
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                    try {
                        // Uses the launcher's activity; a failure to start the flow is only
                        // logged.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, AndroidLauncher.unwrapActivity(AndroidLauncher.instance), updateRequestCode);
                    } catch (IntentSender.SendIntentException e) {
                        Log.d("Call", "CallInAppUpdate: " + e.getMessage());
                    }
                }
    }
}
