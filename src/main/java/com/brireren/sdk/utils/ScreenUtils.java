/*
 * Returns the display width and height in pixels, read separately from the application context's
 * current display metrics.
 */
package com.brireren.sdk.utils;

import com.brireren.sdk.XMApplication;

public class ScreenUtils {

    public static int getScreenWidth() {
        return XMApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return XMApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
