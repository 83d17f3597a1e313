/*
 * Starts the game activity: sets up the update check, Play Games sign-in, ads, analytics and
 * in-app review, and registers each service with PlatformProxy so shared game code reaches them
 * through interfaces. It then places the game view and the two ad banners in one RelativeLayout.
 * Analytics must be registered before the final registration call, which reads the proxy's
 * analyticsController. Back presses ask before moving the app to the background, and stopping the
 * activity sends timing and game-count analytics events.
 */
package sdk.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.game.UnoGame;
import com.game.bots.BotManager;

import core.classes.Util;
import core.sdk.platform.PlatformProxy;

/**
 * Hàm này set kích thước và custom màn hình
 */
public class BaseAndroidLauncher extends AndroidApplication {
    /**
     * Assigned at the start of onCreate, so any code reached from the setup calls that reads this
     * field sees the running launcher.
     */
    public static BaseAndroidLauncher instance = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        //Check Xem Có Ban Mới Hay Không
        try {
            // A failure in the update check is swallowed, so a problem there never stops the
            // launch.
            InAppUpdateUtils.getInstance().start(getApplicationContext());
        } catch (Exception ignored) {
        }
        //setup googleplayservices
        GooglePlayServicesUtils.getInstance().initialize();
        // Each service is set up first and then handed to the proxy. Later code reads it only
        // through the proxy's fields.
        PlatformProxy.getInstance().initGooglePlayServices(GooglePlayServicesUtils.getInstance());
        // setup ads
        AdsUtils.getInstance().initAds(getApplicationContext());
        PlatformProxy.getInstance().initAds(AdsUtils.getInstance());
        // setup analytics
        FirebaseAnalyticsController.getInstance().initialize(getApplicationContext());
        PlatformProxy.getInstance().initAnalytics(FirebaseAnalyticsController.getInstance());
        // setup inapp review
        InAppReviewUtils.getInstance().start(getApplicationContext());
        PlatformProxy.getInstance().initInAppReview(InAppReviewUtils.getInstance());

        //tao game
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The game view spans the width and sits at the bottom of a full-screen layout.
        final View gameView = initializeForView(new UnoGame(), config);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        gameView.setLayoutParams(params);
        layout.addView(gameView);
        // The banners are added after the game view, so in the RelativeLayout's child order they
        // are drawn over it.
        AdsUtils.getInstance().attachBottomBanner(layout);
        AdsUtils.getInstance().attachTopBanner(layout);
        setContentView(layout);

        // Runs only after initAnalytics above has set analyticsController.
        PlatformProxy.getInstance().analyticsController.sendRegistrationToServer();
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. For
     * example, a wrapper around the launcher returns the launcher. Null input, or a context that
     * is not a wrapper, gives null.
     */
    public static Activity unwrapActivity(Context context) {
        if (context == null)
            return null;
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Does not call super, so the default back action never happens. Cancel only closes the
     * dialog. Any exception while building or showing the dialog is swallowed, so back then does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle(Util.locale.get("Notify_Title_Exit"));
            alert.setMessage(Util.locale.get("Notify_Description_Exit"));
            alert.setButton(AlertDialog.BUTTON_NEUTRAL, Util.locale.get("Notify_Btn_Cancel"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alert.setButton(AlertDialog.BUTTON_POSITIVE, Util.locale.get("Notify_Btn_Yes"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String currentTime =  Util.getCurrentTimeStamp();
                            Log.i("Time", "BanDangThoatRa: " + currentTime);
                            PlatformProxy.getInstance().analyticsController.trackEventTimeBtnNavigator("back_btn_navigator_time", "Time: " + currentTime);
                            int _totalGames = BotManager.totalGames;
                            // The event name embeds the game count; with 3 total games it becomes
                            // "back_btn_navigator_at_3".
                            PlatformProxy.getInstance().analyticsController.trackCustomEvent("back_btn_navigator_at_" + _totalGames);
                            PlatformProxy.getInstance().analyticsController.sendRegistrationToServerExitGame();
                            // Moves the task to the background without finishing the activity, so
                            // the game keeps its state.
                            moveTaskToBack(true);
                        }
                    });
            alert.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tries a silent sign-in on every resume, including the first one after onCreate.
        PlatformProxy.getInstance().googlePlayServicesController.signInSilently();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the timing event, the exit registration and the same game-count event as the back
     * dialog on every stop. It also runs after the dialog's Yes moves the task back, so those
     * events come from both places.
     */
    @Override
    protected void onStop() {
        String currentTime =  Util.getCurrentTimeStamp();
        Log.i("Time", "BanDangNhanHomeBtn: " + currentTime);
        PlatformProxy.getInstance().analyticsController.trackEventTimeBtnNavigator("home_btn_navigator_time", "Time: " + currentTime);
        PlatformProxy.getInstance().analyticsController.sendRegistrationToServerExitGame();
        int _totalGames = BotManager.totalGames;
        System.out.println("Naylagi");
        System.out.println(_totalGames);
        PlatformProxy.getInstance().analyticsController.trackCustomEvent("back_btn_navigator_at_" + _totalGames);
        super.onStop();
    }
}
