/*
 * Static hooks that the host forwards Activity lifecycle events to. In this channel, resume and
 * pause go to JRTTSdkHelper, destroy goes to AdManager, and logout completes at once. The other
 * hooks have empty bodies, so forwarding them has no effect.
 */
package com.brireren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brireren.sdk.ad.AdManager;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.other.JRTTSdkHelper;

/**
 * 子渠道 SDK 的接入点。本基础渠道只接头条统计、广告和登出，其余生命周期留空
 */
public class XmSubSdk {

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
        // Paired with onPause below, so JRTTSdkHelper sees both calls for the same activity.
        JRTTSdkHelper.onResume(activity);
    }

    public static void onPause(Activity activity) {
        JRTTSdkHelper.onPause(activity);
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        // Ad cleanup is tied to the activity's destruction, and the activity argument is not
        // passed on.
        AdManager.destroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onBackPressed() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 渠道登出，本渠道直接登出成功
     */
    public static void logout(Activity activity) {
        // No channel server call is made; LoginImpl reports the logout as successful right away.
        LoginImpl.getInstance().logoutSuccess();
    }
}
