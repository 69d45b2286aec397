// Stand-in for the okhttp-utils library (com.zhy:okhttputils, not served by any registry):
// only the members this app calls, written from its callers.
package com.zhy.http.okhttp.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Result callback of RequestCall.execute: onBefore runs on the caller's thread before the call,
 * onResponse or onError and then onAfter run on the main thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void inProgress(float progress) {
    }

    public void onAfter() {
    }

    /** Turns a successful response into the result; runs on a background thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
