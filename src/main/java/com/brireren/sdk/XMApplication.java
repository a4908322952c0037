/*
 * Application subclass whose onCreate fills the static context read by helpers such as
 * ChannelHelper and MetaConfig, then starts the OAID lookup.
 */
package com.brireren.sdk;

import android.app.Application;
import android.content.Context;

import com.brireren.sdk.other.OaidHelper;

/**
 * SDK 的 Application：保存全局 Context，启动时获取 OAID
 */
public class XMApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = getApplicationContext();
        OaidHelper.getInstance().init(this, null);
    }
}
