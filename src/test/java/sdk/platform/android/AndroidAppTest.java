/*
 * Robolectric tests that drive the splash activity, the launcher, the messaging service and the
 * platform controllers through their lifecycles, then read back what they leave behind: the view
 * layout, the controllers registered on PlatformProxy, analytics log lines, the device record in
 * FirebaseDatabase, dialogs and toasts. The nested shadows replace GL detection, the update check,
 * the player lookup and interstitial loading, and their static fields carry switches in and
 * records out. Before every test, freshServices nulls the service singletons, so no instance
 * carries over from an earlier test.
 */
package sdk.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.game.bots.BotManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raltebex.uno.AndroidLauncher;
import com.raltebex.uno.MyFirebaseMessagingService;
import com.raltebex.uno.SplashScreenActivity;

import core.classes.Util;
import core.sdk.platform.IAdsController;
import core.sdk.platform.IAnalyticsController;
import core.sdk.platform.PlatformProxy;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android app under Robolectric, with the Google stand-ins of stubs/. The device
 * stand-in for GL lets initializeForView build the game view; GL never starts, so UnoGame.create
 * does not run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndroidAppTest.ShadowAndroidGraphics.class, AndroidAppTest.ShadowUpdateInfo.class,
        AndroidAppTest.ShadowUpdateManager.class, AndroidAppTest.ShadowPlayersClient.class,
        AndroidAppTest.ShadowInterstitialAd.class},
        instrumentedPackages = {"com.badlogic.gdx.backends.android", "com.google.android.play.core.appupdate",
                "com.google.android.gms.games", "com.google.android.gms.ads.interstitial"})
public class AndroidAppTest {

    /** The device has OpenGL ES 2.0. */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    /** Play offers a flexible update. */
    @Implements(AppUpdateInfo.class)
    public static class ShadowUpdateInfo {
        @Implementation
        public int updateAvailability() {
            // In Play Core's UpdateAvailability constants, 2 is UPDATE_AVAILABLE, so the launcher
            // sees an update on offer.
            return 2;
        }

        @Implementation
        public boolean isUpdateTypeAllowed(int appUpdateType) {
            // AppUpdateType.FLEXIBLE is 0 and IMMEDIATE is 1, so only the flexible flow is
            // allowed.
            return appUpdateType == 0;
        }
    }

    /** Records the activity and request code the update flow is started with. */
    @Implements(AppUpdateManager.class)
    public static class ShadowUpdateManager {
        /**
         * Static, so launcherSetsUpTheServicesTheViewAndTheDeviceRecord can read what the launcher
         * passed. freshServices never resets these two fields, so they keep the last recorded
         * values across tests.
         */
        static Activity activity;
        static int requestCode;

        @Implementation
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            ShadowUpdateManager.activity = activity;
            ShadowUpdateManager.requestCode = requestCode;
            // Returning true reports that the flow started, as the library does when it launches
            // the update screen.
            return true;
        }
    }

    /** The player lookup fails while fail is set. */
    @Implements(PlayersClient.class)
    public static class ShadowPlayersClient {
        static boolean fail;

        @Implementation
        public Task<Player> getCurrentPlayer() {
            // The Player is wrapped in a Task that is already complete, so the caller gets the
            // result without waiting.
            if (!fail) return new Task<>(new Player());
            // The failing task carries no result, and its exception has status 4, SIGN_IN_REQUIRED
            // in CommonStatusCodes. failedPlayerLookupShowsAnErrorAndNoName expects that code in
            // the dialog text.
            return new Task<Player>(null) {
                @Override
                public boolean isSuccessful() {
                    return false;
                }

                @Override
                public Exception getException() {
                    return new ApiException(4, "sign in required");
                }
            };
        }
    }

    /** While pending is set, an interstitial load has not finished yet. */
    @Implements(InterstitialAd.class)
    public static class ShadowInterstitialAd {
        static boolean pending;

        @Implementation
        public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
            // While pending is set, neither onAdLoaded nor onAdFailedToLoad is called, so the load
            // never finishes. Otherwise the callback runs inside the load call, so an ad is
            // available as soon as load returns.
            if (!pending) loadCallback.onAdLoaded(new InterstitialAd());
        }
    }

    // JUnit makes a new instance of the class for each test, so the token is read once per test.
    // It keys the device record at "users/" + token.
    private final String token = FirebaseInstanceId.getInstance().getToken();

    @Before
    public void freshServices() {
        BaseAndroidLauncher.instance = null;
        InAppUpdateUtils.instance = null;
        GooglePlayServicesUtils.instance = null;
        AdsUtils.instance = null;
        InAppReviewUtils.instance = null;
        // pending is static, so a test that sets it would otherwise leave every later load
        // unfinished.
        ShadowInterstitialAd.pending = false;
    }

    @Test
    public void splashShowsItsLayoutThenStartsTheGame() {
        // setup() runs create, start and resume, so the splash is showing its layout when the
        // assertions read it.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View content = shadowOf(splash).getContentView();
        // The colour is ARGB: alpha 0xFF, then red 0x1E, green 0x3A and blue 0x5F.
        assertEquals(0xFF1E3A5F, ((ColorDrawable) content.getBackground()).getColor());

        // peekNextStartedActivity leaves the queue intact. Before the looper idles, the delayed
        // start has not run.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Advances the main looper clock by 1500 ms and runs what falls due, so the splash delay
        // must be at most 1500 ms.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so the launcher starts as it would after the splash
        // on a device.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, next).setup().get();
        // Gdx.app pointing at the launcher shows that the backend's initialise ran on it.
        assertSame(launcher, Gdx.app);
    }

    @Test
    public void launcherSetsUpTheServicesTheViewAndTheDeviceRecord() {
        // Only create runs; start and resume, where sign-in happens, do not.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
        assertSame(launcher, BaseAndroidLauncher.instance);
        PlatformProxy proxy = PlatformProxy.getInstance();
        assertSame(GooglePlayServicesUtils.getInstance(), proxy.googlePlayServicesController);
        assertSame(AdsUtils.getInstance(), proxy.adsController);
        assertSame(FirebaseAnalyticsController.getInstance(), proxy.analyticsController);
        assertSame(InAppReviewUtils.getInstance(), proxy.inAppReviewController);

        // The offered update's flow starts on the launcher; the review is ready to ask for.
        assertSame(launcher, ShadowUpdateManager.activity);
        // The launcher must pass request code 1612 when it starts the update flow.
        assertEquals(1612, ShadowUpdateManager.requestCode);
        assertNotNull(InAppReviewUtils.getInstance().reviewInfo);

        ViewGroup layout = (ViewGroup) shadowOf(launcher).getContentView();
        // The order is the game view first, then the bottom banner, then the top banner. The test
        // breaks if the banners are added before the view or in the other order.
        assertEquals(3, layout.getChildCount());
        assertSame(((AndroidGraphics) Gdx.graphics).getView(), layout.getChildAt(0));
        AdView bottom = (AdView) layout.getChildAt(1);
        AdView top = (AdView) layout.getChildAt(2);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) bottom.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) top.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_TOP));
        // Both banners start invisible until an ad controller call shows them.
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        assertEquals(View.INVISIBLE, top.getVisibility());

        // The launcher writes the device record while it is created, keyed by this run's token.
        DeviceInfo device = (DeviceInfo) FirebaseDatabase.valueAt("users/" + token);
        assertEquals(token, device.token);
        assertEquals("Robolectric", device.deviceName);
        assertTrue(device.isActive);
        // These Build values are set after the record was written, so only the direct
        // getDeviceName call below sees them.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        // Traced: manufacturer "samsung" is capitalised to "Samsung", then a space and the model
        // "SM-G991B" are appended.
        assertEquals("Samsung SM-G991B", FirebaseAnalyticsController.getDeviceName());
    }

    @Test
    public void backButtonAsksBeforeLeaving() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // The dialog's title, message and button texts come from the loaded locale, so English
        // must be loaded before the back press.
        Util.loadLanguage("en"); // what UnoGame's start does on a device

        launcher.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you want to leave the game?", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Cancel dismisses the dialog without leaving. idle() runs what the click posted before
        // the checks.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(launcher).isTaskMovedToBack());

        launcher.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Yes moves the task to the back instead of finishing the activity. It also logs both
        // navigator events and marks the device inactive.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(launcher).isTaskMovedToBack());
        assertTrue(logged("back_btn_navigator_time "));
        // The trailing space ends the number, so a game count of 1 does not match a log line for
        // 12.
        assertTrue(logged("back_btn_navigator_at_" + BotManager.totalGames + " "));
        assertFalse(((DeviceInfo) FirebaseDatabase.valueAt("users/" + token)).isActive);
    }

    @Test
    public void resumeSignsInAndStopSendsItsEvents() {
        // The controller stops after start, so sign-in, which happens on resume, has not yet run.
        // The display name is still empty.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).create().start();
        GooglePlayServicesUtils services = GooglePlayServicesUtils.getInstance();
        assertEquals("", services.getDisplayName());

        controller.resume();
        assertTrue(services.isSignedIn());
        // The expected name is the player.name system property, or the user name when that
        // property is unset.
        assertEquals(System.getProperty("player.name", System.getProperty("user.name")), services.getDisplayName());

        // Stopping logs the home-button event, and also the same back_btn_navigator_at event that
        // leaving through the back dialog logs.
        controller.pause().stop();
        assertTrue(logged("home_btn_navigator_time "));
        assertTrue(logged("back_btn_navigator_at_" + BotManager.totalGames + " "));
        assertFalse(((DeviceInfo) FirebaseDatabase.valueAt("users/" + token)).isActive);
    }

    @Test
    public void signInScreenReturnsItsResultToThePlayServices() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
        GooglePlayServicesUtils services = GooglePlayServicesUtils.getInstance();
        services.startSignInIntent();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        // 9001 is the request code that startSignInIntent uses for the sign-in screen.
        assertEquals(9001, started.requestCode);
        // Delivers RESULT_OK to the launcher's onActivityResult, which hands it to the play
        // services. The player is then read again.
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(System.getProperty("player.name", System.getProperty("user.name")), services.getDisplayName());
    }

    @Test
    public void failedPlayerLookupShowsAnErrorAndNoName() {
        ShadowPlayersClient.fail = true;
        try {
            // setup may throw inside the try, so the switch is cleared in finally. Otherwise every
            // later test in the run would fail its player lookup.
            Robolectric.buildActivity(AndroidLauncher.class).setup();
        } finally {
            ShadowPlayersClient.fail = false;
        }
        // After a failed lookup the display name is "???", not the empty name it had before
        // sign-in.
        assertEquals("???", GooglePlayServicesUtils.getInstance().getDisplayName());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The prefix includes the status code from the ApiException; the text after it is not
        // checked.
        assertTrue(shadowOf(dialog).getMessage().toString()
                .startsWith("There was a problem getting the player. (status 4): "));
    }

    @Test
    public void pushMessageShowsTheTokenAndMarksTheDeviceActive() {
        // A message may start the app with no launcher yet.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage());
        // The toast shows even though no launcher has been built in this test.
        assertEquals("Device token: " + token, ShadowToast.getTextOfLatestToast());

        // Running the launcher through pause and stop marks the device inactive. A new message
        // must then set it active again.
        Robolectric.buildActivity(AndroidLauncher.class).setup().pause().stop();
        assertFalse(((DeviceInfo) FirebaseDatabase.valueAt("users/" + token)).isActive);

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage());
        assertEquals("Device token: " + token, ShadowToast.getTextOfLatestToast());
        assertTrue(((DeviceInfo) FirebaseDatabase.valueAt("users/" + token)).isActive);
    }

    @Test
    public void adsShowAndReload() {
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        IAdsController ads = PlatformProxy.getInstance().adsController;
        // pending is false, so the load at setup completed at once and an interstitial is ready.
        assertTrue(ads.checkAdsInterstitialAvailable());
        ads.showInterstitialAds();
        // The show is posted to the UI thread, so the "ad was shown" log appears only after idle()
        // runs it.
        idle();
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("The ad was shown.")));
        // The ad reloads after it is shown. The reload also completes at once, so an ad is
        // available again.
        assertTrue(ads.checkAdsInterstitialAvailable());
        assertTrue(ads.isNetworkConnected());

        // Lambdas cannot assign to local variables, so the array holds the flags. Index 0 is set
        // on reward and index 1 on failure.
        boolean[] outcome = new boolean[2];
        ads.showRewardedAds(() -> outcome[0] = true, () -> outcome[1] = true);
        idle();
        assertTrue(outcome[0]);
        assertFalse(outcome[1]);
        assertTrue(ads.checkAdsRewardAvailable());

        AdsUtils banners = AdsUtils.getInstance();
        // outcome[1] is reused: now it records the playing banner's callback, which must run once
        // the UI thread is idled.
        ads.showBannerPlayingAd(() -> outcome[1] = true);
        ads.showBannerMenuAd(() -> { });
        idle();
        assertTrue(outcome[1]);
        assertEquals(View.VISIBLE, banners.topBanner.getVisibility());
        assertEquals(View.VISIBLE, banners.bottomBanner.getVisibility());
        ads.hideBannerPlayingAd();
        ads.hideBannerMenuAd();
        idle();
        assertEquals(View.INVISIBLE, banners.topBanner.getVisibility());
        assertEquals(View.INVISIBLE, banners.bottomBanner.getVisibility());

        // Shown twice before the UI thread runs; the reload after the first show is still loading.
        ShadowInterstitialAd.pending = true;
        ads.showInterstitialAds();
        ads.showInterstitialAds();
        idle();
        assertFalse(ads.checkAdsInterstitialAvailable());
    }

    @Test
    public void rewardedVideoFailsWhenNoAdIsLoaded() {
        boolean[] outcome = new boolean[2];
        // This test builds no launcher, so no rewarded ad has loaded. The failure callback runs
        // and the reward callback does not.
        AdsUtils.getInstance().showRewardedAds(() -> outcome[0] = true, () -> outcome[1] = true);
        idle();
        assertFalse(outcome[0]);
        assertTrue(outcome[1]);
    }

    @Test
    public void reviewContinuesTheAppFlowWithOrWithoutReviewInfo() {
        boolean[] continued = new boolean[2];
        // This first call comes before any launcher exists, so there is no review info. The flow
        // must continue anyway.
        InAppReviewUtils.getInstance().showInAppReview(() -> continued[0] = true);
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        // After setup the review info has been fetched, so this call takes the path with review
        // info.
        InAppReviewUtils.getInstance().showInAppReview(() -> continued[1] = true);
        idle();
        assertTrue(continued[0]);
        assertTrue(continued[1]);
    }

    @Test
    public void analyticsLogsEventsAndReadsRemoteConfig() {
        Robolectric.buildActivity(AndroidLauncher.class).create();
        // Fetching remote config at create logs "Config params updated" under the tag "TAG".
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("Config params updated")));
        IAnalyticsController analytics = PlatformProxy.getInstance().analyticsController;
        analytics.trackCustomEvent("btn_shop");
        assertTrue(logged("btn_shop "));

        // The key has no usable value, so the given default of 300000 comes back.
        assertEquals(300000, analytics.getConfigIntValue("value_interstitial", 300000));
        assertNull(analytics.getConfigStringValue("value_reward", null));
        try {
            FirebaseRemoteConfig.setValue("value_interstitial", "60000");
            FirebaseRemoteConfig.setValue("value_reward", "{}");
            // The string "60000" is parsed as an int.
            assertEquals(60000, analytics.getConfigIntValue("value_interstitial", 300000));
            assertEquals("{}", analytics.getConfigStringValue("value_reward", null));
            // "12a" is not a number, so parsing fails and the default is returned instead of an
            // exception.
            FirebaseRemoteConfig.setValue("value_interstitial", "12a");
            assertEquals(300000, analytics.getConfigIntValue("value_interstitial", 300000));
        } finally {
            // setValue is a static call, so what it stores outlives this test. The finally block
            // resets both keys even when an assertion fails.
            FirebaseRemoteConfig.setValue("value_interstitial", "");
            FirebaseRemoteConfig.setValue("value_reward", "");
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock. This includes
        // work posted to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String eventPrefix) {
        // Matches by prefix, because analytics log lines start with the event name followed by a
        // space and further text.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith(eventPrefix));
    }
}
