/*
 * Runs the account login flow as an Activity. onCreate picks one of two paths. On the silent path,
 * used when InitImpl says no login UI is shown, it logs in with stored quick-register credentials
 * or registers new ones. On the UI path, it offers auto login for the first history account or
 * shows the quick or account dialogs, which switch between each other by tag and are cached in
 * fields. Every success ends in loginSuccess, which may ask for phone binding before passing data
 * to LoginImpl and finishing; every failure ends in loginError.
 */
package com.brireren.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.HistoryAccountImpl;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.ui.dialog.AutoLoginDialog;
import com.brireren.sdk.ui.dialog.BindingDialog;
import com.brireren.sdk.ui.dialog.CommonDialog;
import com.brireren.sdk.ui.dialog.FloatAccountDialog;
import com.brireren.sdk.ui.dialog.LoginDialog;
import com.brireren.sdk.ui.dialog.RegisterDialog;
import com.brireren.sdk.ui.dialog.ResetPasswordDialog;
import com.brireren.sdk.ui.dialog.SaveAccountDialog;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class XMLoginActivity extends BaseActivity {
    private Activity activity;

    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's looper and handles its messages there. A LOGIN_SUCCESS message needs a non-null
     * String obj. For LOGIN_FAIL, obj is passed through as the error message.
     */
    public class XMLoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOGIN_SUCCESS && msg.obj != null) {
                String data = (String) msg.obj;
                loginSuccess(data);
                loginHandler = null;
            }
            if (msg.what == LOGIN_FAIL) {
                String data = (String) msg.obj;
                loginError(data);
            }
        }
    }

    public static final int LOGIN_SUCCESS = 666;
    public static final int LOGIN_FAIL = 444;
    /**
     * Static so that messages can reach the running activity from outside it. It is set to null
     * once either loginSuccess or loginError runs.
     */
    public static XMLoginHandler loginHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        loginHandler = new XMLoginHandler();

        // Read before any request is sent, because the request callbacks, quickRegisterSuccess and
        // loginSuccess all check isShowLogin to decide on loading indicators and dialogs.
        isShowLogin = InitImpl.getInstance().isShowLogin();
        if (!isShowLogin) {
            // These are the credentials saved by quickRegisterSuccess. If either is missing, a new
            // account is registered instead.
            String name = (String) SpUtil.get("quick_name", "");
            String word = (String) SpUtil.get("quick_word", "");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(word)) {
                xmQuickRegister();
            } else {
                xmLogin(name, word);
            }
        } else {

            String firstUserName = HistoryAccountImpl.getInstance().getFirstUserName();
            String firstPwd = HistoryAccountImpl.getInstance().getFirstPwd();

            // Auto login is offered only when LoginImpl allows it and the first history entry has
            // both a name and a password. Otherwise the normal dialogs appear.
            if (!LoginImpl.getInstance().isAutoLogin() || TextUtils.isEmpty(firstUserName) || TextUtils.isEmpty(firstPwd)) {
                showLoginView();
            } else {
                AutoLoginDialog dialog = new AutoLoginDialog(activity, "");
                dialog.setOnAutoLoginListener(new AutoLoginDialog.OnAutoLoginListener() {
                    @Override
                    public void onXmLogin() {
                        xmLogin(firstUserName, firstPwd);
                    }

                    @Override
                    public void onChangeLogin() {
                        showLoginView();
                    }
                });
                dialog.show();
            }
        }
    }

    private void showLoginView() {
        List<String> accountList = HistoryAccountImpl.getInstance().getAccountList();
        // With no history accounts, the quick dialog is offered; otherwise the account and
        // password dialog is shown.
        if (accountList == null || accountList.size() == 0) {
            showQuickLoginDialog();
        } else {
            showAccountLoginDialog();
        }
    }

    //进入快速登录
    private void showQuickLoginDialog() {
        String name = (String) SpUtil.get("quick_name", "");
        String word = (String) SpUtil.get("quick_word", "");
        // If quick credentials are stored, the dialog is skipped and the login runs directly.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(word)) {
            if (dialogLogin == null) {
                // Built once and cached; later calls show the cached instance. Tag 3 cancels and
                // ends the flow as a failure, tag 1 registers a new quick account, and tag 2
                // switches to account login.
                dialogLogin = CommonDialog.getLoginDialog(activity, new CommonDialog.OnItemClick() {
                    @Override
                    public void onItemClick(Dialog dialog, int tag) {
                        if (tag == 3) {
                            dialog.dismiss();
                            loginError("取消登录");
                        } else if (tag == 1) {
                            xmQuickRegister();
                        } else if (tag == 2) {
                            dialog.dismiss();
                            showAccountLoginDialog();
                        }
                    }
                });
            } else {
                dialogLogin.show();
            }
        } else {
            xmLogin(name, word);
        }
    }

    private CommonDialog dialogLogin;


    //进入账号密码登录
    private LoginDialog dialogAccountLogin;

    private void showAccountLoginDialog() {
        if (dialogAccountLogin == null) {
            dialogAccountLogin = new LoginDialog(activity, new CommonDialog.OnItemClick() {
                @Override
                public void onItemClick(Dialog dialog, int tag) {
                    dialog.dismiss();
                    // The dialog is dismissed for every tag first. Back then returns to the quick
                    // dialog, 6 opens registration and 5 opens password reset.
                    if (tag == FloatAccountDialog.TAG_BACK_CLICK) {
                        showQuickLoginDialog();
                    } else if (tag == 6) {
                        showRegisterDialog();
                    } else if (tag == 5) {
                        showResetPasswordDialog();
                    }
                }
            });
        }
        dialogAccountLogin.show();
    }

    //注册
    private RegisterDialog dialogRegister;

    private void showRegisterDialog() {
        if (dialogRegister == null) {
            dialogRegister = new RegisterDialog(activity, new CommonDialog.OnItemClick() {
                @Override
                public void onItemClick(Dialog dialog, int tag) {
                    dialog.dismiss();
                    // Only back reopens account login. Other tags just close the dialog.
                    if (tag == FloatAccountDialog.TAG_BACK_CLICK) { //直接登录
                        showAccountLoginDialog();
                    }
                }
            });
        }
        dialogRegister.show();
    }

    //重置密码
    private ResetPasswordDialog resetPasswordDialog;

    private void showResetPasswordDialog() {
        if (resetPasswordDialog == null) {
            resetPasswordDialog = new ResetPasswordDialog(activity, new CommonDialog.OnItemClick() {
                @Override
                public void onItemClick(Dialog dialog, int tag) {
                    dialog.dismiss();
                    showAccountLoginDialog();
                    if (tag == FloatAccountDialog.TAG_RESET_PASSWORD_SUCCESS) { // 重置密码成功，刷新登录框数据

                        // dialogAccountLogin is non-null here, because the reset dialog is opened
                        // only from the account dialog's callback.
                        dialogAccountLogin.initData();
                    }
                }
            });
        }
        resetPasswordDialog.show();
    }

    //快速注册
    private void xmQuickRegister() {
        RequestHelper.quickRegister(activity, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // Loading is shown only when the login UI is in use, so the silent path shows
                // none.
                if (isShowLogin)
                    showLoading("正在登录");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                quickRegisterSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                loginError(msg);
            }
        });
    }

    //请求登录接口
    private void xmLogin(final String name, final String password) {
        RequestHelper.login(activity, name, password, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (isShowLogin)
                    showLoading("正在登录");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                // The account is added to history before the login completes, so the UI path can
                // offer it later.
                HistoryAccountImpl.getInstance().addNewAccount(name, password);
                loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
                // A failed login, including one using stored quick credentials, ends the activity
                // through loginError instead of falling back to registration.
                loginError(msg);
            }
        });
    }

    /**
     * 如果没有账号密码才自动登录
     * 快速注册成功并显示账号密码
     * 以弹窗提示
     */
    private boolean isShowLogin = true;

    private void quickRegisterSuccess(final String data) {
        if (dialogLogin != null) {
            dialogLogin.dismiss();
        }
        // Saving the returned user_name and password lets later runs log in with them instead of
        // registering again.
        String userName = JsonUtils.getStringValue(data, "user_name");
        SpUtil.put("quick_name", userName);
        String password = JsonUtils.getStringValue(data, "password");
        SpUtil.put("quick_word", password);

        if (isShowLogin) {
            // Any tag in the save dialog completes the login with the registration data.
            SaveAccountDialog dialog = new SaveAccountDialog(activity, userName, password, new CommonDialog.OnItemClick() {
                @Override
                public void onItemClick(Dialog dialog, int tag) {
                    loginSuccess(data);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            loginSuccess(data);
        }
    }

    private BindingDialog bindingDialog;

    private void loginSuccess(final String data) {
        // Cleared first, so no further messages can be posted through loginHandler.
        loginHandler = null;
        if (dialogLogin != null) {
            dialogLogin.dismiss();
        }
        if (dialogRegister != null) {
            dialogRegister.dismiss();
        }
        if (dialogAccountLogin != null) {
            dialogAccountLogin.dismiss();
        }
        String showPhone = JsonUtils.getStringValue(data, "show_phone");

        // Binding is requested only when show_phone is "1" and the UI is in use. For example,
        // {"show_phone":"1"} with isShowLogin true opens the binding dialog, while "0", a missing
        // key or the silent path completes at once.
        if (!TextUtils.isEmpty(showPhone)
                && "1".equals(showPhone)
                && isShowLogin) { // 需要绑定手机号
            if (bindingDialog == null) {
                bindingDialog = new BindingDialog(activity, new CommonDialog.OnItemClick() {
                    @Override
                    public void onItemClick(Dialog dialog, int tag) {
                        String loginData = data;
                        // After a tag 1 bind, the data is patched with is_bind_phone 1 and the
                        // phone from LoginImpl. If parsing fails, the original data is passed. Any
                        // other tag completes with the unpatched data.
                        if (tag == 1) { // 刚绑定成功，登录数据里仍是未绑定
                            try {
                                loginData = new JSONObject(data).put("is_bind_phone", 1)
                                        .put("phone", LoginImpl.getInstance().getPhone()).toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        LoginImpl.getInstance().loginSuccess(loginData);
                        finish();
                    }
                });
            }
            // A second success while the binding dialog is open does not show it again.
            if (!bindingDialog.isShowing()) {
                bindingDialog.show();
            }
        } else {
            LoginImpl.getInstance().loginSuccess(data);
            finish();
        }
    }


    private void loginError(String msg) {
        loginHandler = null;
        // finish is called before LoginImpl is told, so the activity is already finishing when the
        // error is reported.
        finish();
        LoginImpl.getInstance().loginError(msg);
    }


}
