/*
 * Starts the SDK when the activity is created and exposes simple methods the game layer calls:
 * status checks, login, ads, platform info and exit, each reporting through short toasts. The
 * latest created instance is kept in a static field so callers without a reference can reach it;
 * that field is null until the first onCreate. checkPlatformInfo fills platformInfo
 * asynchronously, and judgeIsTap and share2Tap read it, so they answer false or "no page" until
 * that callback has arrived. Every other lifecycle and system callback is forwarded to XmSdk
 * before the framework's own handling.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.ExtraActionCallback;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.impl.ExtraActionImpl;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.utils.JsonUtils;

/**
 * The game's start. In the real game this extends the Cocos engine's activity, which draws the
 * game; here it is a plain Activity that sets the SDK going and answers GameApp's calls.
 */
public class AppActivity extends Activity {

    /**
     * Set in onCreate; a later instance replaces an earlier one.
     */
    private static AppActivity appActivity;

    /**
     * Written only by the success callback in checkPlatformInfo.
     */
    private XMPlatformInfo platformInfo;

    /**
     * Ad position name passed by playRegainStrengthAD.
     */
    private static final String REGAIN_STRENGTH_POSITION = "恢复体力";

    public static AppActivity getAppActivity() {
        return appActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        // The SDK's onCreate runs before init, so it sees the activity before initialization
        // starts; the result of init only produces a toast here.
        XmSdk.getInstance().onCreate(this);
        XmSdk.getInstance().init(this, new InitCallback() {
            @Override
            public void onSuccess() {
                toastXM("初始化成功");
            }

            @Override
            public void onError(String msg) {
                toastXM("初始化失败：" + msg);
            }
        });
    }

    /**
     * Both init checks read the same InitImpl flag.
     */
    public boolean judgeIsInitXMSDK() {
        return InitImpl.getInstance().hasInit();
    }

    public boolean judgeIsInit() {
        return InitImpl.getInstance().hasInit();
    }

    public boolean judgeIsLogin() {
        return LoginImpl.getInstance().hasLogin();
    }

    public void checkLogin() {
        // The callback is registered before login() starts, so this login's result already has a
        // receiver.
        XmSdk.getInstance().setLoginCallBack(new UserCallBack() {
            @Override
            public void onLoginSuccess(User user) {
                toastXM("登录成功：" + user.getUser_id());
            }

            @Override
            public void onLoginFailed(String msg) {
                toastXM("登录失败：" + msg);
            }

            @Override
            public void onLogout() {
                toastXM("退出登录");
            }
        });
        XmSdk.getInstance().login(this);
    }

    public void showXMAd(String position) {
        // Only completion is handled; the reward toast shows when onAdFinish fires.
        XmSdk.getInstance().showAd(this, position, new AdPalyCallback() {
            @Override
            public void onAdFinish() {
                toastXM("广告播放完毕，发送奖励！");
            }
        });
    }

    public void playRegainStrengthAD() {
        showXMAd(REGAIN_STRENGTH_POSITION);
    }

    public void checkIsHasXMAD() {
        toastXM(XmSdk.getInstance().hasAd() ? "有广告" : "无广告");
    }

    public void toastXM(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    public void gameExitMethod() {
        // finish closes only this activity.
        finish();
    }

    public void checkPlatformInfo() {
        try {
            // The try covers only errors thrown while starting the request; failures reported
            // later come through onError.
            XmSdk.getInstance().extraAction(this, ExtraActionImpl.TYPE_PLATFORM_INFO, null, new ExtraActionCallback() {
                @Override
                public void onSuccess(String data) {
                    // A fresh object is filled and assigned only after its fields are set, so
                    // platformInfo keeps its previous value until then; missing fields become
                    // empty strings.
                    XMPlatformInfo info = new XMPlatformInfo();
                    info.platform_flag = JsonUtils.getStringValue(data, "platform_flag");
                    info.index_url = JsonUtils.getStringValue(data, "index_url");
                    info.forum_url = JsonUtils.getStringValue(data, "forum_url");
                    info.comment_url = JsonUtils.getStringValue(data, "comment_url");
                    platformInfo = info;
                }

                @Override
                public void onError(String msg) {
                    toastXM("获取平台信息失败：" + msg);
                }
            });
        } catch (Throwable e) {
            toastXM("获取平台信息失败：" + e.getMessage());
        }
    }

    public boolean judgeIsTap() {
        // The match ignores case, so TapTap or TAPTAP also match.
        return platformInfo != null && "taptap".equalsIgnoreCase(platformInfo.platform_flag);
    }

    public void share2Tap() {
        // An empty index_url is treated the same as having no info at all.
        if (platformInfo == null || TextUtils.isEmpty(platformInfo.index_url)) {
            toastXM("没有平台页面");
            return;
        }
        try {
            // A url that no installed app can open throws, which is caught below and shown as a
            // toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(platformInfo.index_url)));
        } catch (Exception e) {
            toastXM("无法打开平台页面");
        }
    }

    /**
     * Each forwarder below hands the event to the SDK first and then calls super; onCreate differs
     * by calling super first.
     */
    @Override
    protected void onStart() {
        XmSdk.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        XmSdk.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        XmSdk.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        XmSdk.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        XmSdk.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        XmSdk.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        XmSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        XmSdk.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        XmSdk.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        XmSdk.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        XmSdk.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XmSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
