/*
 * Shows the account-and-password login dialog, pre-filled from the most recent saved account, and
 * routes each tap. Login and history selection are handled here, while back, forgot-password and
 * register go to the owner's OnItemClick with a code. A successful login saves the name and
 * password to account history and then passes the server response to the login activity's handler
 * through sendLoginSuccess, which RegisterDialog also calls. The register link is shown only when
 * the init state allows more registrations.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.HistoryAccountImpl;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.ui.XMLoginActivity;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.List;

/**
 * 账号登录弹窗：快速登录(4)、忘记密码(5)、注册账号(6)
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {

    private static final String LAYOUT_ID = "xm_dialog_login";
    private static final String ID_IMG_BACK = "xm_img_login_back";
    private static final String ID_ET_NAME = "xm_et_login_name";
    private static final String ID_TV_HISTORY = "xm_tv_login_history";
    private static final String ID_ET_PASSWORD = "xm_et_login_password";
    private static final String ID_TV_LOGIN = "xm_tv_login";
    private static final String ID_TV_FORGET_PASSWORD = "xm_tv_login_forget_password";
    private static final String ID_TV_REGISTER = "xm_tv_login_register";

    private ImageView imgBack;
    private EditText etName;
    private EditText etPassword;
    private TextView tvHistory;
    private TextView tvLogin;
    private TextView tvForgetPassword;
    private TextView tvRegister;
    /**
     * Receives the back, forgot-password and register taps; when it is null, those three buttons
     * do nothing.
     */
    private CommonDialog.OnItemClick onItemClick;

    public LoginDialog(Activity context, CommonDialog.OnItemClick onItemClick) {
        super(context);
        this.onItemClick = onItemClick;
        // The back key and outside touches do not close the dialog, so leaving it depends on the
        // buttons wired below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
        imgBack = (ImageView) getViewByName(ID_IMG_BACK);
        etName = (EditText) getViewByName(ID_ET_NAME);
        etPassword = (EditText) getViewByName(ID_ET_PASSWORD);
        tvHistory = (TextView) getViewByName(ID_TV_HISTORY);
        tvLogin = (TextView) getViewByName(ID_TV_LOGIN);
        tvForgetPassword = (TextView) getViewByName(ID_TV_FORGET_PASSWORD);
        tvRegister = (TextView) getViewByName(ID_TV_REGISTER);
        imgBack.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        // Runs after every view has been looked up, because it writes into the text fields.
        initData();
    }

    /**
     * 填入最近登录的账号和密码
     */
    public void initData() {
        etName.setText(HistoryAccountImpl.getInstance().getFirstUserName());
        etPassword.setText(HistoryAccountImpl.getInstance().getFirstPwd());
        // The register entry is set to GONE, taking no space, when InitImpl reports that no more
        // registrations are allowed.
        tvRegister.setVisibility(InitImpl.getInstance().canRegisterMore() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Login and history work without onItemClick; the other three buttons need it.
        if (v == tvLogin) {
            login();
        } else if (v == tvHistory) {
            showHistoryAccounts();
        } else if (onItemClick != null) {
            if (v == imgBack) {
                onItemClick.onItemClick(this, FloatAccountDialog.TAG_BACK_CLICK);
            } else if (v == tvForgetPassword) {
                onItemClick.onItemClick(this, 5);
            } else if (v == tvRegister) {
                onItemClick.onItemClick(this, 6);
            }
        }
    }

    private void login() {
        final String name = etName.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // Name and password are trimmed before sending, and history is written only in the success
        // callback, so a failed attempt leaves history unchanged.
        RequestHelper.login(context, name, password, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // Saving happens before the result is forwarded, so the account is already in
                // history when the login page receives it.
                HistoryAccountImpl.getInstance().addNewAccount(name, password);
                sendLoginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    //历史账号选择
    private void showHistoryAccounts() {
        final List<String> accounts = HistoryAccountImpl.getInstance().getAccountList();
        // A null or empty list shows a toast and opens no chooser.
        if (accounts == null || accounts.isEmpty()) {
            ToastUtil.showShort("暂无历史账号");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("历史账号")
                .setItems(accounts.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The which index maps straight into accounts because the items array was
                        // built from the same list in the same order.
                        String name = accounts.get(which);
                        etName.setText(name);
                        // The password is read from local storage under a key equal to the account
                        // name; an account with nothing stored there gets an empty password field.
                        etPassword.setText((String) SpUtil.get(name, ""));
                    }
                })
                .show();
    }

    /**
     * 把登录（注册）结果交给登录页
     */
    static void sendLoginSuccess(String data) {
        // With no handler registered, the data is dropped without notice. Otherwise the message
        // carries LOGIN_SUCCESS as what and the raw response as obj, and it is delivered on the
        // handler's own thread.
        if (XMLoginActivity.loginHandler != null) {
            Message.obtain(XMLoginActivity.loginHandler, XMLoginActivity.LOGIN_SUCCESS, data).sendToTarget();
        }
    }
}
