/*
 * Routes statistics events to JRTTSdkHelper one call per event. login passes only the user id, so
 * it needs a non-null user, and pay forwards the amount unchanged.
 */
package com.brireren.sdk.utils;

import android.content.Context;

import com.brireren.sdk.bean.User;
import com.brireren.sdk.other.JRTTSdkHelper;

/**
 * 统计事件统一入口，转给头条统计
 */
public class EventCountUtils {

    public static void applicationOnCreate(Context context) {
        JRTTSdkHelper.applicationOnCreate(context);
    }

    public static void register(User user) {
        JRTTSdkHelper.register();
    }

    public static void login(User user) {
        JRTTSdkHelper.login(user.getUser_id());
    }

    public static void logout() {
        JRTTSdkHelper.logout();
    }

    public static void pay(int amount) {
        JRTTSdkHelper.pay(amount);
    }
}
