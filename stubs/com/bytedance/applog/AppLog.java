// Stand-in for ByteDance's AppLog analytics SDK: logs each call and keeps the little state a
// test can read (the user id set last, the activities last resumed and paused).
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {

    private static final String TAG = "AppLog-stub";

    private static String userUniqueID;
    private static Activity lastResumed;
    private static Activity lastPaused;

    public static void init(Context context, InitConfig config) {
        // The config is ignored. The real AppLog.init starts the analytics from it.
        Log.i(TAG, "init");
    }

    public static synchronized void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
        userUniqueID = id;
    }

    public static synchronized void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
        lastResumed = activity;
    }

    public static synchronized void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
        lastPaused = activity;
    }

    /** The user unique id set last (null after logout). */
    public static synchronized String getUserUniqueID() {
        return userUniqueID;
    }

    public static synchronized Activity getLastResumed() {
        return lastResumed;
    }

    public static synchronized Activity getLastPaused() {
        return lastPaused;
    }
}
