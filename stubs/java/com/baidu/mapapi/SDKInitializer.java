// Stand-in for Baidu's map SDK (not served by any registry): only the members this app calls;
// it draws no map.
package com.baidu.mapapi;

import android.content.Context;

/** Only records that initialize() was called. */
public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() { return initialized; }
}
