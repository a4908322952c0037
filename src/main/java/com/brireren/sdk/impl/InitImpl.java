/*
 * Runs SDK startup. It records the app-create event, requests the init configuration, and keeps
 * the token, channel, login-display flag and registration type from the reply. The reply is also
 * passed to the ad manager. A required update with a URL shows an update dialog instead of
 * finishing init; otherwise initSuccess sets hasInit and notifies the stored InitCallback. On a
 * request failure, one reused dialog offers a retry that sends the request again.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.other.XmAdManager;
import com.brireren.sdk.ui.dialog.TipsCommonDialog;
import com.brireren.sdk.ui.dialog.TipsDialog;
import com.brireren.sdk.utils.EventCountUtils;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

public class InitImpl {
    private String token;
    private String channel;
    private TipsCommonDialog tipsCommonDialog;
    private InitCallback initCallback;
    //0：显示登录框，1：不显示登录框
    private int showLogin = 0;
    private boolean hasInit = false;
    /**
     * Set from "reg_type". canRegisterMore is true only when it is 0.
     */
    private int registerType = 0;

    private InitImpl() {
    }

    public boolean canRegisterMore() {
        return registerType == 0;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and once, through JVM class initialization.
     */
    private static class Instance {
        private static InitImpl mInstance = new InitImpl();
    }

    public static InitImpl getInstance() {
        return Instance.mInstance;
    }

    public boolean isShowLogin() {
        return showLogin == 0;
    }

    /**
     * 是否初始化成功
     */
    public boolean hasInit() {
        return hasInit;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns "" until initSuccess has run, even when "sdk_flag" has already been parsed, as on
     * the update-dialog path.
     */
    public String getChannel() {
        if (!hasInit) {
            LogUtils.e("未初始化,获取渠道信息为空");
            return "";
        }
        return channel;
    }

    /**
     * The callback is stored before the request so the later initSuccess or initError reaches it.
     * A second init call replaces it.
     */
    public void init(final Activity activity, final InitCallback initCallback) {
        EventCountUtils.applicationOnCreate(activity);
        this.initCallback = initCallback;
        requestInit(activity);
    }

    private void requestInit(final Activity activity) {
        LogUtils.i("初始化");
        RequestHelper.getInit(activity, new HttpCallback() {
            @Override
            public void onHttpError(String msg) {
                // The dialog is built once and reused for later failures. Its retry button keeps
                // the activity from the first failure. On this path the error is shown with a
                // retry button, not reported through initError.
                if (tipsCommonDialog == null) {
                    tipsCommonDialog = new TipsCommonDialog(activity, "初始化失败: " + msg, "提示");
                    tipsCommonDialog.tvMsg.setGravity(Gravity.CENTER);
                    tipsCommonDialog.tvOk.setText("重试");
                    tipsCommonDialog.tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipsCommonDialog.dismiss();
                            requestInit(activity);
                        }
                    });
                }
                // The message is refreshed on every failure, and the dialog is shown only if it is
                // not already visible, so repeated failures never stack dialogs.
                tipsCommonDialog.tvMsg.setText("初始化失败: " + msg);
                if (!tipsCommonDialog.isShowing()) {
                    tipsCommonDialog.show();
                }
            }

            @Override
            public void onHttpSuccess(final String data) {
                token = JsonUtils.getStringValue(data, "token");
                channel = JsonUtils.getStringValue(data, "sdk_flag");
                XmAdManager.getInstance().init(activity, data);
                // From "is_silence_login". isShowLogin is true only when it is 0.
                showLogin = JsonUtils.getIntValue(data, "is_silence_login");
                registerType = JsonUtils.getIntValue(data, "reg_type");
                int isUpdate = JsonUtils.getIntValue(data, "is_update");
                String updateMsg = JsonUtils.getStringValue(data, "update_msg");
                String updateUrl = JsonUtils.getStringValue(data, "update_url");
                // When is_update is 1 and a URL is given, only the update dialog is shown and
                // hasInit stays false on this path. An empty URL continues as a normal success.
                if (isUpdate == 1) {
                    if (TextUtils.isEmpty(updateUrl)) {
                        initSuccess();
                    } else {
                        final TipsDialog dialog = new TipsDialog(activity, updateMsg, updateUrl);
                        dialog.show();
                    }
                } else {
                    initSuccess();
                }
            }
        });
    }

    /**
     * 初始化成功
     */
    public void initSuccess() {
        // Public, so init can also be completed from outside this class. It sets hasInit before
        // notifying.
        LogUtils.i("初始化成功");
        hasInit = true;
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    /**
     * Clears hasInit and notifies the stored callback, if any.
     */
    public void initError(String msg) {
        LogUtils.i("初始化失败：" + msg);
        hasInit = false;
        if (initCallback != null) {
            initCallback.onError(msg);
        }
    }
}
