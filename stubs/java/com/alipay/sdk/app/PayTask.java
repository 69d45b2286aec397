// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, no SDK served by any registry):
// only the members this app calls. It never takes a payment: every order is answered as
// unpaid, in Alipay's raw result-string format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={4000};memo={支付未完成};result={}";

    public PayTask(Activity activity) {
    }

    /** Meant to run off the main thread, like the real SDK; always answers "not paid" (4000). */
    public String pay(String orderInfo, boolean showLoading) {
        return UNPAID;
    }
}
