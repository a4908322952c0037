// Stand-in for ByteDance AppLog's GameReportHelper: game events (register, login, purchase),
// each only logged with what it received.
package com.bytedance.applog;

import android.util.Log;

/**
 * Nothing reaches AppLog here; the real helper records each call as an analytics event.
 */
public class GameReportHelper {

    private static final String TAG = "GameReportHelper-stub";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "register method=" + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(TAG, "login method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String first, String second, String third, int count,
                                       String fifth, String currency, boolean isSuccess, int amount) {
        Log.i(TAG, "purchase " + first + " " + second + " " + third + " count=" + count + " " + fifth
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }
}
