/*
 * Each public getter fixes the resource type and delegates to getId, which looks the name up in
 * the running app's package.
 */
package com.brireren.sdk.utils;

import android.content.Context;

import com.brireren.sdk.XMApplication;

/**
 * 按名字查找资源 id，SDK 的资源随游戏一起打包，不能直接引用 R
 */
public class ResourceUtil {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getResId(String name) {
        return getId(name, "id");
    }

    public static int getResDraw(String name) {
        return getId(name, "drawable");
    }

    private static int getId(String name, String type) {
        Context context = XMApplication.getContext();
        // getIdentifier returns 0 when no resource of that name and type exists, and callers
        // receive that 0 unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
