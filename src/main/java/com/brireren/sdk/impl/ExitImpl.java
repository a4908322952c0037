/*
 * Holds one lazily built instance through a holder class; exit hands control straight back to the
 * game.
 */
package com.brireren.sdk.impl;

import android.app.Activity;

import com.brireren.sdk.callback.ExitCallBack;

public class ExitImpl {

    private ExitImpl() {
    }

    private static class Instance {
        private static ExitImpl mInstance = new ExitImpl();
    }

    public static ExitImpl getInstance() {
        return Instance.mInstance;
    }

    /**
     * 本渠道没有自己的退出界面，由游戏处理退出
     */
    public void exit(Activity activity, ExitCallBack exitCallBack) {
        // onSdkExit is not called here, so the game must run its own exit flow.
        exitCallBack.onGameExit();
    }
}
