/*
 * Wraps Firebase Analytics, Remote Config, Instance ID and Realtime Database behind
 * IAnalyticsController for the game layer. One lazily created instance holds the analytics and
 * remote-config handles. initialize must run first, because every tracking method logs through the
 * analytics field and the config getters read through remoteConfig. Each tracking method builds a
 * fresh Bundle of parameters, passes it to logEvent, and swallows any exception so a failed log
 * never reaches the caller. The two registration methods write a DeviceInfo record, keyed by the
 * push token, under the "users" node, with its boolean flag true on entry and false on exit.
 */
package sdk.platform.android;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import core.sdk.platform.IAnalyticsController;

import java.util.concurrent.Executor;

public class FirebaseAnalyticsController implements IAnalyticsController {
    /**
     * Set by initAnalytics and null until then; while null, every tracking call throws inside its
     * own try and the event is dropped silently.
     */
    private FirebaseAnalytics analytics;
    /**
     * Set by initRemoteConfig; while null, getConfigStringValue falls into its catch and returns
     * the caller's default.
     */
    private FirebaseRemoteConfig remoteConfig;

    private static FirebaseAnalyticsController instance;

    /**
     * The instance is created on the first call and then returned unchanged; the check-then-assign
     * has no locking.
     */
    public static FirebaseAnalyticsController getInstance() {
        if (instance == null)
            instance = new FirebaseAnalyticsController();
        return instance;
    }

    /**
     * Analytics is set up before remote config, and both calls return at once while their Firebase
     * tasks finish in the background. Config reads made right after this may therefore still see
     * default values.
     */
    public void initialize(Context context) {
        initAnalytics(context);
        initRemoteConfig();
    }

    /**
     * Fire base đăng ký
     */
    public void initAnalytics(Context context) {
        try {
            analytics = FirebaseAnalytics.getInstance(context);
            // The instance-ID request is asynchronous, and its listener only logs the token;
            // nothing here keeps it.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    try {
                        // A null or failed task ends the callback after a warning, and any
                        // exception inside the callback is printed rather than rethrown.
                        if (task == null || !task.isSuccessful()) {
                            Log.w("AndroidLauncher", "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult().getToken();
                        Log.d("Token", token);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Khởi tạo remote config
     */
    public void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // A minimum fetch interval of 0 seconds lets each fetch reach the server instead of
            // reusing a cached result. The settings call is started asynchronously and the fetch
            // is issued right after it.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0L)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        // true when the fetched values replaced the active ones; false when the
                        // active values already matched.
                        boolean updated = task.getResult();
                        Log.d("TAG", "Config params updated: " + updated);
                    }

                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * LOG EVENT CUSTOM
     */
    @Override
    public void trackCustomEvent(String name_event) {
        try {
            Bundle b = new Bundle();
            // The bundle is empty, so the event carries only its name.
            analytics.logEvent(name_event, b);
            Log.i("event", name_event);
        } catch (Exception e) {

        }
    }

    /**
     * LOG EVENT LEVEL INFO
     */
    @Override
    public void trackEventLevelInfo(String name_event, int level) {
        try {
            Bundle b = new Bundle();
            b.putInt("level", level);
            // The level goes into the event name as well as the parameter. For example,
            // "level_start" with 3 logs the event "level_start_3" with level=3, so each level
            // appears as a separate event.
            analytics.logEvent(name_event + "_" + level, b);
        } catch (Exception e) {
        }

    }

    /**
     * LOG STATE VALUE
     */
    @Override
    public void trackEventStateValue(String name_event, int stateValue) {
        try {
            Bundle b = new Bundle();
            b.putInt("stateValue", stateValue);
            // Unlike the level and score variants, the name is used unchanged and the value
            // travels only in the stateValue parameter.
            analytics.logEvent(name_event, b);
            Log.i("vaoBackNavigator", "vaoBackNavigator");
        } catch (Exception e) {

        }
    }

    /**
     * LOG SCORE INFO
     */
    @Override
    public void trackEventScoreInfo(String name_event, int score) {
        try {
            Bundle b = new Bundle();
            b.putInt("score", score);
            // The score is appended like the level in trackEventLevelInfo, so "score" with 120
            // logs "score_120" with score=120.
            analytics.logEvent(name_event + "_" + score, b);
        } catch (Exception e) {

        }
    }

    /**
     * LOG SCORE INFO VS LEVEL INFO
     */
    @Override
    public void trackEventStateLevelScore(String name_event, int level, int score) {
        try {
            Bundle b = new Bundle();
            b.putInt("level", level);
            b.putInt("score", score);
            // Both values go only into parameters; the event name stays exactly as passed.
            analytics.logEvent(name_event, b);
        } catch (Exception e) {

        }
    }

    /**
     * LOG LEVEL INFO
     */
    @Override
    public void trackEventStateLevel(String name_event, int level) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("level", level);
            // The level is a parameter only, whereas trackEventLevelInfo also appends it to the
            // event name.
            analytics.logEvent(name_event, bundle);
        } catch (Exception ex) {

        }
    }

    /**
     * LOG TIME SPEND ON SCREEN
     */
    @Override
    public void trackEventTimeBtnNavigator(String name_event, String time_on_screen) {
        try {
            Bundle bundle = new Bundle();
            // The time is stored as the given string, with no parsing or unit conversion.
            bundle.putString("time", time_on_screen);
            analytics.logEvent(name_event, bundle);
            Log.i("covao", "covao");
        } catch (Exception e) {

        }
    }

    /**
     * BLOCK LEVEL INFO VS SCORE INFO
     */
    @Override
    public void trackCustomEventWithData(String name_event,
                                         String level_string,
                                         String score_string) {
        try {
            Bundle bundle = new Bundle();
            // Both values are passed through as strings under these two fixed parameter keys.
            bundle.putString("currentUserDataLevel", level_string);
            bundle.putString("currentUserDataScore", score_string);
            analytics.logEvent(name_event, bundle);
        } catch (Exception e) {

        }
    }


    // #region REMOTE CONFIG
    @Override
    public int getConfigIntValue(String name, int defaultValue) {
        try {
            // Uses "" as the fallback so that a missing key and an empty value both map to
            // defaultValue. For example, "5" returns 5, "" returns the default, and "abc" throws
            // NumberFormatException, which is caught and also returns the default.
            String strValue = getConfigStringValue(name, "");
            if (strValue.equals("")) return defaultValue;
            System.out.println("Sonayla" + strValue);
            return Integer.parseInt(strValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String getConfigStringValue(String name, String defaultValue) {
        try {
            String v = remoteConfig.getString(name);
            Log.i("remoteConfig", "name=" + name + " v=" + v);
            // Remote Config returns an empty string for a key with no value, and that is treated
            // as missing. A null remoteConfig throws here and also yields defaultValue.
            if (v.equals("")) return defaultValue;
            return v;
        } catch (Exception e) {
            return defaultValue;
        }
    }
    // #endregion


    @Override
    public void sendRegistrationToServer() {
        try {
            System.out.println("SendDataSuccess");
            // getToken can return null when no token exists yet; the write then goes to the fixed
            // key "tokenBaicao" instead, so a record is still stored.
            String token = FirebaseInstanceId.getInstance().getToken();
            String deviceName = getDeviceName();
            // true marks entry, and sendRegistrationToServerExitGame writes false to the same
            // users/<key> node, so the flag flips between the two calls.
            Boolean infoDevice = true;
            if (token == null) {
                System.out.println("vaoifnek");
                String tokenName = "tokenBaicao";
                DeviceInfo device = new DeviceInfo(tokenName, deviceName, infoDevice);
                System.out.println("Token" + tokenName);
                System.out.println("deviceName" + deviceName);
                System.out.println("infoDevice" + device);
                System.out.println("infoDevice" + infoDevice);
                // setValue replaces the whole node at users/<key>. The listener prints only on
                // success, and a failed write produces no output.
                FirebaseDatabase.getInstance().getReference("users").child(tokenName).setValue(device).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            System.out.println("SendDataSuccess");
                        }
                    }
                });
            } else {
                System.out.println("vaoelsenek");
                DeviceInfo device = new DeviceInfo(token, deviceName, infoDevice);
                System.out.println("Token" + token);
                System.out.println("deviceName" + deviceName);
                System.out.println("infoDevice" + device);
                System.out.println("infoDevice" + infoDevice);
                FirebaseDatabase.getInstance().getReference("users").child(token).setValue(device).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            System.out.println("SendDataSuccess");
                        }
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("ErrorStupid");
        }
    }


    @Override
    public void sendRegistrationToServerExitGame() {
        System.out.println("SendDataSuccess");
        // Unlike the entry variant, the token and device-name lookups sit outside the try, so an
        // exception from them reaches the caller.
        String token = FirebaseInstanceId.getInstance().getToken();
        String deviceName = getDeviceName();
        // false marks exit and overwrites the true written by sendRegistrationToServer for the
        // same key.
        Boolean infoDevice = false;
        try {
            if (token == null) {
                System.out.println("vaoifnek");
                String tokenName = "tokenBaicao";
                DeviceInfo device = new DeviceInfo(tokenName, deviceName, infoDevice);
                System.out.println("Token" + tokenName);
                System.out.println("deviceName" + deviceName);
                System.out.println("infoDevice" + device);
                System.out.println("infoDevice" + infoDevice);
                FirebaseDatabase.getInstance().getReference("users").child(tokenName).setValue(device).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            System.out.println("SendDataSuccess");
                        }
                    }
                });
            } else {
                System.out.println("vaoelsenek");
                DeviceInfo device = new DeviceInfo(token, deviceName, infoDevice);
                System.out.println("Token" + token);
                System.out.println("deviceName" + deviceName);
                System.out.println("infoDevice" + device);
                System.out.println("infoDevice" + infoDevice);
                FirebaseDatabase.getInstance().getReference("users").child(token).setValue(device).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            System.out.println("SendDataSuccess");
                        }
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("ErrorStupid");
        }
    }


    /**
     * DEVICE NAME TO LOG
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. With manufacturer "Google" and model "Google Pixel", the
        // brand is already present, so only the capitalized model is returned. With "samsung" and
        // "SM-G960F", the result is "Samsung SM-G960F".
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }


    private static String capitalizeWords(String s) {
        // A null or empty string is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        // Only the first letter after whitespace (or at the start) is upper-cased, and later
        // letters keep their case. A non-letter does not clear the flag, so "1plus" becomes
        // "1Plus" and "lg-k10 phone" becomes "Lg-k10 Phone".
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }


}
