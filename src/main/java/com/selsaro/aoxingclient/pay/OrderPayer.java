package com.selsaro.aoxingclient.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * Asks the billing service to pay an order, off the main thread, and posts its raw answer to
 * the handler as a message with the given what.
 */
public class OrderPayer {

    public static void pay(final PayOrder order, final Handler handler, final int what, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = new PayTask(activity).pay(order.toOrderInfo(), true);
                handler.obtainMessage(what, answer).sendToTarget();
            }
        }).start();
    }
}
