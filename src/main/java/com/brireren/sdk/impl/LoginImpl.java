/*
 * Tracks the user's login state. login either sends caller-supplied params straight to the server
 * or opens the login screen. The result arrives through the public loginSuccess or loginError.
 * loginSuccess runs a real-name check before applying the reply, and setLoginSuccessData parses
 * the user fields, saves account history, shows the floating logo, reports a register or login
 * event, shows a one-time VIP notice and notifies the callback. isLoggingIn blocks overlapping
 * logins until success or error clears it.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brireren.sdk.XmSubSdk;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.floatview.FloatManager;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.ui.XMLoginActivity;
import com.brireren.sdk.ui.dialog.TipsCommonDialog;
import com.brireren.sdk.utils.EventCountUtils;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.Map;

public class LoginImpl {

    private static class Instance {
        private static LoginImpl mInstance = new LoginImpl();
    }

    public static LoginImpl getInstance() {
        return Instance.mInstance;
    }

    private LoginImpl() {
    }

    /**
     * The activity from the latest login call. It is used later for the real-name check, the
     * floating logo and the VIP dialog.
     */
    private Activity context;
    private UserCallBack userCallback;
    private boolean hasLogin;
    /**
     * Set when a login starts, and cleared only in setLoginSuccessData and loginError.
     */
    private boolean isLoggingIn = false;
    private boolean isPhoneBinding = false;

    public boolean phoneBinding() {
        return isPhoneBinding;
    }

    public void setPhoneBinding(boolean phoneBinding) {
        isPhoneBinding = phoneBinding;
    }

    private String userName;
    private String vipQQ;

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean hasLogin() {
        return hasLogin;
    }

    /**
     * Never returns null, only "" when no user name is known.
     */
    public String getUserName() {
        return TextUtils.isEmpty(userName) ? "" : userName;
    }

    public String getVipQQ() {
        return vipQQ;
    }

    /**
     * A persisted flag, set true on each successful login and false on logout.
     */
    public boolean isAutoLogin() {
        return (boolean) SpUtil.get("xm_is_auto_login", false);
    }

    public void setIsAutoLogin(boolean isAutoLogin) {
        SpUtil.put("xm_is_auto_login", isAutoLogin);
    }

    public void setUserCallback(UserCallBack userCallback) {
        LogUtils.i("设置用户登录监听");
        this.userCallback = userCallback;
    }

    /**
     * Without a callback, only a toast is shown and no state changes. While a login is pending,
     * later calls are dropped. If cpParams is null, the login screen is opened and this method
     * returns without a result.
     */
    public void login(Activity context, Map<String, Object> cpParams) {
        this.context = context;
        LogUtils.i("sdk登录");
        if (userCallback == null) {
            ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
        } else {
            if (isLoggingIn) {
                LogUtils.e("正在登录，等待有回调结果后才能调用登录");
                return;
            }
            isLoggingIn = true;
            hasLogin = false;
            if (cpParams != null) {
                RequestHelper.loginWithParams(context, cpParams, new HttpCallback() {
                    @Override
                    public void onHttpSuccess(final String data) {
                        loginSuccess(data);
                    }

                    @Override
                    public void onHttpError(String msg) {
                        loginError(msg);
                    }
                });
            } else {
                Intent intent = new Intent(context, XMLoginActivity.class);
                context.startActivity(intent);
            }
        }
    }

    public void logout(Activity context) {
        if (userCallback == null) {
            ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
        } else {
            LogUtils.i("sdk登出");
            XmSubSdk.logout(context);
        }
    }

    /**
     * An empty reply fails at once. Otherwise the success data is applied only after the real-name
     * check passes, and a cancel becomes a login failure.
     */
    public void loginSuccess(final String data) {
        if (TextUtils.isEmpty(data)) {
            loginError("服务器数据有误：" + data);
            return;
        }
        RealNameImpl.getInstance().setLoginRealNameCheck(context, data, new RealNameImpl.RealNameListener() {
            @Override
            public void onSuccess() {
                setLoginSuccessData(data);
            }

            @Override
            public void onCancel() {
                loginError("未实名，不能登录");
            }
        });
    }

    /**
     * Skipped when the notice was already acknowledged or "vip_qq" is empty. The shown flag is
     * stored only when OK is tapped, so the notice can appear again until then.
     */
    private void showVipQQ() {
        boolean isVipShow = (boolean) SpUtil.get("xm_has_show_qq", false);
        if (isVipShow || TextUtils.isEmpty(vipQQ)) {
            return;
        }
        String lastTips = "尊敬的用户: \n \t\t\t恭喜您的充值金额已达到游戏VIP会员要求，您可以添加VIP客服QQ：" + vipQQ + " ，" +
                "享受更快速、更周到、更私密的专属一对一客服服务！";
        final TipsCommonDialog cmDialog = new TipsCommonDialog(context, lastTips, "温馨提示");
        cmDialog.tvOk.setText("确定");
        cmDialog.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtil.put("xm_has_show_qq", true);
                cmDialog.dismiss();
            }
        });
        cmDialog.show();
    }

    private void setLoginSuccessData(String data) {

        // Auto-login is turned on before any field is parsed.
        setIsAutoLogin(true);
        String userId = JsonUtils.getStringValue(data, "user_id");
        String sdkFlag = JsonUtils.getStringValue(data, "sdk_flag");
        String timeStamp = JsonUtils.getStringValue(data, "timestamp");
        String sign = JsonUtils.getStringValue(data, "sign");
        isPhoneBinding = JsonUtils.getIntValue(data, "is_bind_phone") == 1;
        phone = JsonUtils.getStringValue(data, "phone");
        vipQQ = JsonUtils.getStringValue(data, "vip_qq");
        userName = JsonUtils.getStringValue(data, "user_name");
        String password = JsonUtils.getStringValue(data, "password");
        // The name and password from the same reply are saved to account history only when a
        // password is present.
        if (!TextUtils.isEmpty(password)) {
            //保存最后一次登录的用户信息到登录界面的弹框
            HistoryAccountImpl.getInstance().addNewAccount(userName, password);
        }
        //上报
        final User user = new User();
        user.setSdk_flag(sdkFlag);
        user.setSign(sign);
        user.setTimestamp(timeStamp);
        user.setUser_id(userId);
        //添加logo
        if (InitImpl.getInstance().isShowLogin()) {
            FloatManager.createLogoFloatView(context);
        }
        //判断是注册还是登录
        int isNew = JsonUtils.getIntValue(data, "is_new");
        // is_new 1 reports a registration event; any other value reports a login.
        if (isNew == 1) {
            EventCountUtils.register(user);
        } else {
            EventCountUtils.login(user);
        }
        showVipQQ();
        LogUtils.i("登录成功");
        // The state flags are set last, just before the callback, so a new login is accepted only
        // after all success work is done.
        hasLogin = true;
        isLoggingIn = false;
        if (userCallback != null) {
            userCallback.onLoginSuccess(user);
        }
    }

    /**
     * Public so the login screen path can report a failure. Clearing isLoggingIn lets login be
     * called again.
     */
    public void loginError(String msg) {
        hasLogin = false;
        isLoggingIn = false;
        LogUtils.i("登录失败：" + msg);
        if (userCallback != null) {
            userCallback.onLoginFailed(msg);
        }
    }

    /**
     * Turns off auto-login, reports the logout event, clears hasLogin and removes the floating
     * logo before notifying the callback.
     */
    public void logoutSuccess() {
        LogUtils.i("成功退出登录");
        setIsAutoLogin(false);
        EventCountUtils.logout();
        hasLogin = false;
        FloatManager.removeLogoFloatView();
        if (userCallback != null) {
            userCallback.onLogout();
        }
    }
}
