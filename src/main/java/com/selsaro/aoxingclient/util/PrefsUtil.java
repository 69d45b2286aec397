/*
 * Wraps one private SharedPreferences file for text values. A read of an absent key returns "",
 * and writes are made with apply.
 */
package com.selsaro.aoxingclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store; an absent key reads as "".
 */
public class PrefsUtil {
    private static final String NAME = "aoxingclient";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and saves to disk later, so a following
        // getString already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
