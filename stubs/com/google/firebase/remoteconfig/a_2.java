// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (minified name a_2, members as called): nothing is fetched; a key answers "" (so the caller's default applies) unless a test has set it with setValue.
package com.google.firebase.remoteconfig;

import com.google.android.gms.c.i;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final a_2 instance = new a_2();
    private static final Map<String, String> values = new HashMap<>();

    /** getInstance */
    public static a_2 a() {
        return instance;
    }

    public static void setValue(String key, String value) {
        values.put(key, value);
    }

    /** setConfigSettingsAsync */
    public void a(k settings) {
    }

    /** fetchAndActivate: nothing new is activated */
    public i<Boolean> b() {
        return new i<>(false);
    }

    /** getString */
    public String a(String key) {
        return values.getOrDefault(key, "");
    }
}
