/*
 * Reads the host app's version name from the package manager through the SDK's application
 * context, returning an empty string on any exception, including a missing package.
 */
package com.brireren.sdk.utils;

import android.content.Context;

import com.brireren.sdk.XMApplication;

public class AppUtils {

    /**
     * 游戏的版本名，取不到时返回 ""
     */
    public static String getVersionName() {
        try {
            Context context = XMApplication.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
