/*
 * Starts Bugly crash reporting with the app id from MetaManager, and skips setup with an error log
 * when that id is empty.
 */
package com.brireren.sdk.other;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 崩溃上报，appId 取自 XMConfig 的 buglyAppId
 */
public class BuglyHelper {

    public static void init(Activity activity) {
        String buglyAppId = MetaManager.instance().getStringValue("buglyAppId");
        if (TextUtils.isEmpty(buglyAppId)) {
            LogUtils.e("buglyAppId 为空，不初始化 Bugly");
            return;
        }
        // Passes the application context rather than the activity.
        CrashReport.initCrashReport(activity.getApplicationContext(), buglyAppId, false);
        LogUtils.i("Bugly 初始化");
    }
}
