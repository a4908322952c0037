/*
 * Writes info and error lines under the single tag XmSdk; String.valueOf turns a null message into
 * the text "null", so Log never receives null.
 */
package com.brireren.sdk.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "XmSdk";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * 分隔线，便于在日志中区分每次上报
     */
    public static void line() {
        Log.i(TAG, "--------------------------------");
    }
}
