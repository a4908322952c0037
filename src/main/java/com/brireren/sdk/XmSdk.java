/*
 * Single entry point that checks each call from the game and hands it to an Impl singleton, mostly
 * by posting it to the given activity's UI thread. The expected order is init, then login, then
 * pay. On the first open, a protocol dialog must be accepted before initialization runs. A bad
 * argument makes the call return without going further, reported by toast or, where a callback is
 * already known, through its onError. The only state kept here is the activity from the forwarded
 * onCreate; all lifecycle events go to XmSubSdk.
 */
package com.brireren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.ExtraActionCallback;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.impl.ExitImpl;
import com.brireren.sdk.impl.ExtraActionImpl;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.impl.PayImpl;
import com.brireren.sdk.impl.RoleImpl;
import com.brireren.sdk.other.BuglyHelper;
import com.brireren.sdk.other.XmAdManager;
import com.brireren.sdk.ui.dialog.ProtocolDialog;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.PermissionHelper;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.Map;

public class XmSdk {

    /**
     * Set in onCreate and cleared when that activity's onDestroy is forwarded, so getActivity
     * returns null outside that span.
     */
    private Activity xmActivity;

    /**
     * Private so that XmHolder holds the only instance.
     */
    private XmSdk() {
        //no instance
    }

    /**
     * The holder class is loaded only when getInstance first reads it, so the instance is built
     * lazily. The JVM's class-initialization locking builds it once even with concurrent callers.
     */
    private static class XmHolder {
        private static XmSdk mInstance = new XmSdk();
    }

    public static XmSdk getInstance() {
        return XmHolder.mInstance;
    }

    public Activity getActivity() {
        return xmActivity;
    }

    /**************************初始化********************************/

    /**
     * 初始化SDK，首次打开时先弹出协议对话框
     */
    public void init(final Activity activity, final InitCallback initCallback) {
        // The callback is checked first because every later failure is reported through it;
        // without one, only a toast is possible.
        if (initCallback == null) {
            ToastUtil.showShort("初始化监听回调为空，请检查后重试！");
            return;
        }

        if (activity == null) {
            initCallback.onError("初始化 activity 为空，请重新初始化");
            return;
        }

        // The default of true makes a fresh install, with nothing stored yet, count as a first
        // open.
        boolean isFirst = (boolean) SpUtil.get("FIRST_OPEN", true);
        if (isFirst) {
            ProtocolDialog protocolDialog = new ProtocolDialog(activity);
            // The InitCallback type is reused as the dialog listener: onSuccess means the user
            // agreed and onError means they declined.
            protocolDialog.setProtocolOnClickListener(new InitCallback() {
                @Override
                public void onSuccess() {
                    // The flag is stored only on agreement, so a user who closes the app without
                    // answering sees the dialog again next launch.
                    SpUtil.put("FIRST_OPEN", false);
                    checkPermission(activity, initCallback);
                }

                // Declining ends this process, so initCallback receives neither success nor error.
                @Override
                public void onError(String msg) {
                    //不同意协议时直接退出
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            protocolDialog.show();
            // Without this return, initialization would start before the user answered the dialog.
            return;
        }

        checkPermission(activity, initCallback);
    }

    /**
     * 在主线程初始化 Bugly 和 SDK
     *
     * @param activity
     */
    private void checkPermission(final Activity activity, final InitCallback initCallback) {
        // Both paths in init end here, so this is the single route into InitImpl; Bugly is set up
        // first within the same UI-thread task.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BuglyHelper.init(activity);
                InitImpl.getInstance().init(activity, initCallback);
            }
        });
    }

    /**************************广告********************************/

    /**
     * 获取当前是否有广告，需要在初始化成功之后获取
     */
    public boolean hasAd() {
        // Before init this returns false, the same value as "no ad", so only the toast tells the
        // two apart.
        if (!InitImpl.getInstance().hasInit()) {
            ToastUtil.showShort("请先初始化后再获取！");
            return false;
        }
        return XmAdManager.getInstance().hasAd();
    }


    /**
     * 获取渠道号
     */
    public String getChannel() {
        // No init check; the result is whatever InitImpl returns at call time.
        return InitImpl.getInstance().getChannel();
    }


    /**
     * 旧的激励视频接口，只提示升级SDK版本
     */
    public void showAd(final Activity activity, AdPalyCallback adPalyCallback) {
        // Both arguments are ignored; only the overload with a position reaches XmAdManager.
        ToastUtil.showShort("旧接口，请升级SDK版本");
    }

    /**
     * 激励视频展示
     * position 需跟运营确认后填写
     */
    public void showAd(final Activity activity, String position, final AdPalyCallback adPalyCallback) {
        // Checks run in order: activity, callback, ad availability, position. The first failure
        // returns without calling adPalyCallback, so the caller learns of it only from a toast or
        // the log.
        if (activity == null) {
            ToastUtil.showShort("登录activity 为空，请检查后重试");
            return;
        }

        if (adPalyCallback == null) {
            ToastUtil.showShort("监听回调为空，请检查后重试");
            return;
        }

        // Unlike hasAd(), this skips the init check and only logs, with no toast, when no ad
        // exists.
        if (!XmAdManager.getInstance().hasAd()) {
            LogUtils.e("没有广告");
            return;
        }

        if (TextUtils.isEmpty(position)) {
            ToastUtil.showShort("position参数为空，请跟运营确认后填写");
            return;
        }

        XmAdManager.getInstance().showAd(activity, position, adPalyCallback);
    }

    /**************************登录********************************/

    /**
     * 设置登录回调
     *
     * @param userCallBack 回调监听
     */
    public void setLoginCallBack(final UserCallBack userCallBack) {
        // A null is rejected, so any callback registered earlier stays in place.
        if (userCallBack == null) {
            ToastUtil.showShort("用户登录监听回调为空，请检查后重试");
            return;
        }
        LoginImpl.getInstance().setUserCallback(userCallBack);
    }

    /**
     * 登录接口调用
     *
     * @param activity 上下文环境
     */
    public void login(final Activity activity) {
        // cpParams stays null and is passed unchanged to LoginImpl.login.
        login(activity, null);
    }

    /**
     * 登录接口调用
     *
     * @param activity       上下文环境
     * @param cpParams key/value 形式的 CP 参数，原样交给登录实现
     */
    public void login(final Activity activity, final Map<String, Object> cpParams) {
        if (activity == null) {
            ToastUtil.showShort("登录activity 为空，请检查后重试");
            return;
        }

        // Login needs init, while logout below does not check it.
        if (!InitImpl.getInstance().hasInit()) {
            ToastUtil.showShort("未初始化不能登录，请先初始化");
            return;
        }

        // The checks above run on the caller's thread; only the LoginImpl call is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginImpl.getInstance().login(activity, cpParams);
            }
        });
    }


    /**
     * 退出登录
     *
     * @param activity
     */
    public void logout(final Activity activity) {
        if (activity == null) {
            ToastUtil.showShort("登出 activity 为空，请检查后重试");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginImpl.getInstance().logout(activity);
            }
        });
    }

    /**
     * 上传角色信息
     *
     * @param roleInfo
     */
    public void setRoleInfo(String roleInfoType, RoleInfo roleInfo) {
        // The type must match one of the three strings exactly and is case-sensitive, so "levelup"
        // is rejected; isEmpty runs first, so a null never reaches equals.
        boolean isWrongType = TextUtils.isEmpty(roleInfoType) || !(roleInfoType.equals("createRole")
                || roleInfoType.equals("enterServer")
                || roleInfoType.equals("levelUp"));
        if (isWrongType) {
            ToastUtil.showShort("上传角色信息类型有误，请检查后重试");
            return;
        }

        if (roleInfo == null) {
            ToastUtil.showShort("上传角色信息为空，请检查后重试");
            return;
        }
        // Unlike login and pay, this is not posted to a UI thread; it runs on the caller's thread.
        RoleImpl.getInstance().setRoleInfo(roleInfoType, roleInfo);
    }


    /***************************支付******************************/

    /**
     * 支付接口调用
     *
     * @param activity
     * @param payInfo
     * @param payCallBack 支付回调
     */
    public void pay(final Activity activity, final PayInfo payInfo, final PayCallBack payCallBack) {
        // With no callback, there is nowhere to report the other checks, so only a toast is shown.
        if (payCallBack == null) {
            ToastUtil.showShort("支付回调为空，请检查后重试");
            return;
        }

        if (activity == null) {
            payCallBack.onError("支付 activity 为空，请检查后重试");
            return;
        }

        if (payInfo == null) {
            payCallBack.onError("支付参数为空，请检查后重试");
            return;
        }

        // Login state is checked here instead of init; pay before login fails through onError.
        if (!LoginImpl.getInstance().hasLogin()) {
            payCallBack.onError("未登录不能支付，请先登录");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayImpl.getInstance().pay(activity, payInfo, payCallBack);
            }
        });
    }

    /***************************退出游戏******************************/

    /**
     * 退出游戏 用于退出游戏返回事件
     *
     * @param activity
     * @param exitCallBack
     */
    public void exit(final Activity activity, final ExitCallBack exitCallBack) {
        // Both failures are toasts only, since exitCallBack may be the missing piece.
        if (exitCallBack == null) {
            ToastUtil.showShort("退出游戏回调为空，请检查后重试");
            return;
        }

        if (activity == null) {
            ToastUtil.showShort("退出游戏 activity 为空，请检查后重试");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExitImpl.getInstance().exit(activity, exitCallBack);
            }
        });
    }

    /***************************额外的支持行为******************************/

    /**
     * 该方法负责管理额外的支持行为
     *
     * @param activity
     * @param uploadActionType
     * @param params
     * @param extraActionCallback
     */
    public void extraAction(final Activity activity, int uploadActionType, final Map<String, Object> params, final ExtraActionCallback extraActionCallback) throws Throwable {
        // Only the activity is checked; params and extraActionCallback pass through as given, null
        // included. The declared Throwable lets anything setAction throws reach the caller.
        if (activity == null) {
            ToastUtil.showShort("extraAction activity 为空，请检查后重试");
            return;
        }
        ExtraActionImpl.getInstance().setAction(activity, uploadActionType, params, extraActionCallback);
    }


    /**
     * Keeps the activity for getActivity, then forwards to the sub SDK. onDestroy lets it go
     * again; the other lifecycle methods only forward.
     */
    public void onCreate(final Activity activity) {
        // The activity is stored before forwarding, so getActivity already returns it while
        // XmSubSdk.onCreate runs.
        this.xmActivity = activity;
        XmSubSdk.onCreate(activity);
    }

    public void onStart(Activity activity) {
        XmSubSdk.onStart(activity);
    }

    public void onRestart(Activity activity) {
        XmSubSdk.onRestart(activity);
    }

    public void onResume(Activity activity) {
        XmSubSdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        XmSubSdk.onPause(activity);
    }

    public void onStop(Activity activity) {
        XmSubSdk.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        // Reference comparison clears the field only for the activity last passed to onCreate. For
        // example, after onCreate(A) then onCreate(B), a late onDestroy(A) leaves B in place.
        if (xmActivity == activity) {
            xmActivity = null;
        }
        XmSubSdk.onDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XmSubSdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        XmSubSdk.onNewIntent(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        XmSubSdk.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        XmSubSdk.onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XmSubSdk.onConfigurationChanged(newConfig);
    }

    public void onBackPressed() {
        XmSubSdk.onBackPressed();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper handles the result before XmSubSdk receives it.
        PermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        XmSubSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
