// Stand-in for the okhttp-utils library (com.zhy:okhttputils, not served by any registry):
// only the members this app calls, written from its callers, on top of okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Handler mainHandler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    static OkHttpClient client() {
        return CLIENT;
    }

    /** Runs the task on the main thread; with no main looper (plain JVM) it runs in place. */
    static synchronized void runOnMain(Runnable task) {
        if (mainHandler == null) {
            Looper looper = Looper.getMainLooper();
            if (looper == null) {
                task.run();
                return;
            }
            mainHandler = new Handler(looper);
        }
        mainHandler.post(task);
    }
}
