package com.reyun.tracking;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Reyun ad-attribution (tracking) service: init starts it with the app key and
 * channel, and each event after that is logged with them; events before init are dropped.
 */
public class Tracking {
    private static final String TAG = "ReyunTracking";
    private static String appKey;
    private static String channelId;

    public static void init(Context context, String key, String channel) {
        appKey = key;
        channelId = channel;
        Log.d(TAG, "init " + key + " channel " + channel + " for " + context.getPackageName());
    }

    public static void setRegisterWithAccountID(String accountId) {
        report("register " + accountId);
    }

    public static void setPaymentStart(String orderId, String currency, String amount) {
        report("payment start " + orderId + " " + amount + " " + currency);
    }

    public static void setPayment(String orderId, String currency, String amount) {
        report("payment " + orderId + " " + amount + " " + currency);
    }

    public static void setEvent(String name) {
        report("event " + name);
    }

    public static void exitSdk() {
        report("exit");
        appKey = null;
    }

    private static void report(String event) {
        if (appKey == null) {
            Log.e(TAG, "not started, dropped: " + event);
            return;
        }
        Log.d(TAG, appKey + "/" + channelId + " " + event);
    }
}
