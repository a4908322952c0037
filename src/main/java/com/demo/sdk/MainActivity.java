/*
 * Demo activity that drives the XmSdk singleton and reports every outcome as a toast. onCreate
 * builds the layout, sends ten text views to one click handler, registers the activity with the
 * SDK and then runs init. Each button maps to one SDK action: init, ad check, ad show, login,
 * logout, pay, a role report of one of three kinds, or exit. All calls share the context field,
 * which is set in onCreate. Each overridden lifecycle and result callback passes its arguments to
 * the SDK before calling the superclass. The back key is routed into the same SDK exit flow as the
 * exit button.
 */
package com.demo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.utils.ToastUtil;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Always this activity once onCreate has run; every SDK call and toast goes through it.
     */
    private Activity context;
    /**
     * Created on the first login only and registered with the SDK once, so later logins reuse the
     * same listener.
     */
    private UserCallBack userLoginCallBack;
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // Set after initView but before the SDK calls; no click can arrive before onCreate
        // returns, so handlers always see it set.
        context = this;
        // Registers the activity with the SDK before init runs.
        XmSdk.getInstance().onCreate(context);
        init();
    }

    /**
     * Runs once from onCreate and again on each tap of the init button; the result is only shown
     * as a toast.
     */
    private void init() {
        XmSdk.getInstance().init(context, new InitCallback() {
            @Override
            public void onSuccess() {
                toast("初始化成功");
            }

            @Override
            public void onError(String msg) {
                toast("初始化失败：" + msg);
            }
        });
    }

    /**
     * 初始化UI
     */
    private void initView() {
        TextView tvInit = findViewById(R.id.tv_init);
        TextView tvHasAd = findViewById(R.id.tv_has_ad);
        TextView tvShowAd = findViewById(R.id.tv_show_ad);
        TextView tvLogin = findViewById(R.id.tv_login);
        TextView tvRoleCreate = findViewById(R.id.tv_role_create);
        TextView tvRoleEnterServer = findViewById(R.id.tv_role_enter_server);
        TextView tvRoleLevelUp = findViewById(R.id.tv_role_level_up);
        TextView tvLogout = findViewById(R.id.tv_logout);
        TextView tvPay = findViewById(R.id.tv_pay);
        TextView tvExit = findViewById(R.id.tv_exit);

        tvInit.setOnClickListener(this);
        tvHasAd.setOnClickListener(this);
        tvShowAd.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvRoleCreate.setOnClickListener(this);
        tvRoleEnterServer.setOnClickListener(this);
        tvRoleLevelUp.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvExit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; every id wired in initView has a case, and any other id falls
        // through doing nothing.
        switch (v.getId()) {
            case R.id.tv_init:
                init();
                break;
            case R.id.tv_has_ad:
                hasAd();
                break;
            case R.id.tv_show_ad:
                showAd();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_logout:
                logout();
                break;
            case R.id.tv_pay:
                pay();
                break;
            case R.id.tv_role_create:
                setRoleInfo("createRole");
                break;
            case R.id.tv_role_enter_server:
                setRoleInfo("enterServer");
                break;
            case R.id.tv_role_level_up:
                setRoleInfo("levelUp");
                break;
            case R.id.tv_exit:
                exitGame();
                break;
        }

    }

    /**
     * Queries the SDK once, toasts the answer and returns the same flag.
     */
    private boolean hasAd() {
        boolean hasAd = XmSdk.getInstance().hasAd();
        if (hasAd) {
            toast("有广告");
        } else {
            toast("无广告");
        }
        return hasAd;
    }

    private void showAd() {
        // With no ad available, the method returns silently with no toast.
        if (XmSdk.getInstance().hasAd()) {
            String position = "测试广告位";
            // Only the finish callback is handled, so the reward toast appears only when the SDK
            // reports the ad as played through.
            XmSdk.getInstance().showAd(context,position, new AdPalyCallback() {
                @Override
                public void onAdFinish() {
                    toast("广告播放完毕，发送奖励！");
                }
            });
        }
    }


    private void login() {
        // The null check makes registration happen once per activity instance, while login itself
        // is requested on every call.
        if (userLoginCallBack == null){
            userLoginCallBack = new UserCallBack() {
                @Override
                public void onLoginFailed(String msg) {
                    toast("登录失败：" + msg);
                }

                @Override
                public void onLoginSuccess(User user) {
                    String uid = user.getUser_id();
                    String sign = user.getSign();
                    String timestamp = user.getTimestamp();
                    String sdkFlag = user.getSdk_flag();
                    // String concatenation turns any null field into the text "null" rather than
                    // failing.
                    String toastString = "uid: " + uid + "\nsign: " + sign + "\ntimestamp: " + timestamp + "\nsdkFlag: " + sdkFlag;
                    toast("登录成功:" + toastString);
                }

                @Override
                public void onLogout() {
                    toast("退出登录");
                }
            };
            XmSdk.getInstance().setLoginCallBack(userLoginCallBack);
        }
        XmSdk.getInstance().login(context);
    }

    /**
     * 登出
     */
    public void logout() {
        XmSdk.getInstance().logout(context);
    }

    /**
     * 支付
     */
    public void pay() {
        //假数据
        editText = findViewById(R.id.ed_money);
        String moneyStr = editText.getText().toString();
        int money;
        try {
            // Throws for empty text, non-digits or values outside int range (for example
            // "3000000000"); the catch toasts and skips the payment. Signed input such as "-5"
            // parses and is sent as is.
            money = Integer.valueOf(moneyStr);
        } catch (Exception e) {
            ToastUtil.showShort("输入有误，请输入数字");
            return;
        }
        PayInfo payInfo = new PayInfo();
        payInfo.setAmount(money);//金额
        payInfo.setProductId("pid.100");//请根据游戏内真实ID
        payInfo.setProductName("钻石");//请根据游戏内真实名字
        payInfo.setCount(10);//真实的游戏货币数量
        payInfo.setProductDesc("购买10砖石");//商品描述
        // The suffix is the current time in milliseconds, so calls made in different milliseconds
        // send different strings.
        payInfo.setExtraInfo("自定义订单id-"+System.currentTimeMillis());//扩展信息
        // Attaches a freshly built role, so its level time is the moment of payment.
        payInfo.setRoleInfo(getRoleInfo());
        XmSdk.getInstance().pay(context,payInfo, new PayCallBack() {
            @Override
            public void onSuccess() {
                toast("支付成功");
            }

            @Override
            public void onError(String msg) {
                toast("支付失败：" + msg);
            }
        });
    }

    /**
     * 保存角色信息
     *
     * @param type 建议使用以下字符串类型：createRole(创建角色)；enterServer(进入游戏)；levelUp(角色升级)
     */
    public void setRoleInfo(String type) {
        // The type comes from onClick and is one of three fixed strings; the role is rebuilt each
        // time.
        RoleInfo roleInfo = getRoleInfo();
        XmSdk.getInstance().setRoleInfo(type, roleInfo);
    }

    /**
     * Every field is fixed except the level time, which is taken at the moment of the call.
     */
    private RoleInfo getRoleInfo() {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId("0520111");//角色id
        roleInfo.setRoleName("灭霸一号");//角色名字
        roleInfo.setRoleLevel(1);//角色等级
        roleInfo.setZoneId("1");//区服id
        roleInfo.setZoneName("灭霸一区");//区服名字
        roleInfo.setBalance(0);//游戏币数量
        roleInfo.setVip(0);//vip等级
        roleInfo.setPartyName("复仇者联盟");//公会名字
        //注意以下时间为秒
        roleInfo.setCreateTime(1125050420L);//角色创建时间
        // Integer division truncates milliseconds to whole seconds, for example 1999 ms becomes 1
        // s.
        long levelUpTime = System.currentTimeMillis() / 1000;
        roleInfo.setLevelTime(levelUpTime);//角色升级时间
        return roleInfo;
    }

    /**
     * 退出游戏
     */
    private void exitGame() {
        // The SDK picks one of two callbacks: the game path shows this activity's own confirm
        // dialog, while the SDK path finishes at once.
        XmSdk.getInstance().exit(context, new ExitCallBack() {
            @Override
            public void onGameExit() {
                //请在回调方法里面加上游戏退出逻辑
                gameExitExample();
            }

            @Override
            public void onSdkExit() {
                //请在回调方法里面加上游戏退出逻辑
                gameExitMethod();
            }
        });
    }

    /**
     * The positive button only dismisses the dialog; the negative button dismisses it and then
     * finishes the activity.
     */
    protected void gameExitExample() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("游戏退出逻辑");
        builder.setMessage("是否退出游戏?");
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gameExitMethod();
            }
        });
        builder.create().show();
    }

    /**
     * Ending the activity leads to onDestroy, which also notifies the SDK.
     */
    private void gameExitMethod() {
        finish();
    }

    /**======================== 下面是生命周期方法，如果客户端框架已自行处理请忽略=======================================**/
    @Override
    protected void onStart() {
        // In each lifecycle override, the SDK is notified first and the superclass afterwards.
        XmSdk.getInstance().onStart(context);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        XmSdk.getInstance().onRestart(context);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        XmSdk.getInstance().onResume(context);
        super.onResume();
    }

    @Override
    protected void onPause() {
        XmSdk.getInstance().onPause(context);
        super.onPause();
    }

    @Override
    protected void onStop() {
        XmSdk.getInstance().onStop(context);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        XmSdk.getInstance().onDestroy(context);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees every activity result before the superclass handles it.
        XmSdk.getInstance().onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is passed on to the SDK.
        XmSdk.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The SDK writes to the same bundle before the superclass saves its own state.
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
        // The SDK receives configuration changes that this activity handles itself.
        XmSdk.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the activity directly; closing happens
        // only through the exit callbacks.
        exitGame();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach the SDK before the superclass.
        XmSdk.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void toast(String msg) {
        // Short-duration toast shown with the shared context; used by every result report except
        // the bad-amount message in pay.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
