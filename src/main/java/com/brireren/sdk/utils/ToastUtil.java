/*
 * Shows short toasts with the application context, so no activity reference is needed.
 */
package com.brireren.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brireren.sdk.XMApplication;

public class ToastUtil {

    /**
     * 任意线程都可调用，提示总在主线程弹出
     */
    public static void showShort(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(XMApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once. From any other thread, a Handler on the main
        // looper queues it, so it appears after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
