/*
 * Wraps the AppLog analytics SDK. applicationOnCreate configures and starts it once, and the
 * register, login, logout and pay methods report events only after that start has set isInit.
 * Login attaches the user id to later events, and logout clears it. The onResume and onPause hooks
 * and the HumeSDK channel lookup do not check isInit.
 */
package com.brireren.sdk.other;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.utils.LogUtils;

/**
 * 头条 初始化
 */
public class JRTTSdkHelper {

    public static void applicationOnCreate(Context app) {
        String appId = MetaManager.instance().getTtAppId();
        // If the app id is empty, the SDK is never started, so every reporting method below stays
        // a no-op. isInit stops a second call from initializing again.
        if (TextUtils.isEmpty(appId) || isInit) {
            return;
        }
        String channel = "JRTT";
        log("头条初始化");
        log("appId --> " + appId);
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setAbEnable(true);
        config.setAutoStart(true);
        // This logger discards all SDK log output.
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {

            }
        });
        config.setEnablePlay(true);
        AppLog.init(app, config);   //app即Context
        log("头条初始化完成");
        // Set only after AppLog.init returns, so any report made before this point is dropped.
        isInit = true;
    }


    private static void log(String msg) {
        LogUtils.i("tt --> " + msg);
    }


    private static boolean isInit = false;


    public static String getChannelId(Context context) {
        return HumeSDK.getChannel(context);
    }

    public static void register() {
        if (!isInit) {
            return;
        }
        GameReportHelper.onEventRegister("platform", true);
        log("register!");
    }

    public static void login(String uid) {
        if (!isInit) {
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The login event carries an empty method name. The uid is used only as the unique user id
        // for later events.
        GameReportHelper.onEventLogin("", true);
        AppLog.setUserUniqueID(uid);
        log("login : " + uid);
    }

    public static void logout() {
        if (!isInit) {
            return;
        }
        AppLog.setUserUniqueID(null);
        log("logout");
    }

    public static void pay(int amount) {
        if (!isInit) {
            return;
        }
        // A zero amount is skipped. Any other value, negative included, is reported as given, with
        // a quantity of 1 and the "¥" currency.
        if (amount == 0) {
            return;
        }
        GameReportHelper.onEventPurchase(null, null, null, 1, null, "¥", true, amount);
        log("pay : " + amount);
    }

    /**
     * 在主Activity的onResume()方法中调用以下代码。
     */
    public static void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    /**
     * 在主Activity的onPause()方法中调用以下代码
     */
    public static void onPause(Activity activity) {
        AppLog.onPause(activity);
    }
}
