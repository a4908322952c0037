package com.brireren.sdk.callback;

/**
 * 退出回调：onGameExit 由游戏自己处理退出，onSdkExit 由 SDK 确认后直接退出
 */
public interface ExitCallBack {

    /**
     * In this channel ExitImpl always calls this one.
     */
    void onGameExit();

    void onSdkExit();

}
