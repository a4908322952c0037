/*
 * Shows the name-and-password registration dialog. Tapping register sends the trimmed fields to
 * RequestHelper.register. On success the pair is saved to account history and the response goes to
 * the login page through LoginDialog.sendLoginSuccess, the same path a normal login takes. On
 * failure the server message is shown as a toast, and the back image is passed to the owner's
 * OnItemClick.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.HistoryAccountImpl;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

/**
 * 注册弹窗：返回账号登录(4)
 */
public class RegisterDialog extends BaseDialog implements View.OnClickListener {

    private static final String LAYOUT_ID = "xm_dialog_register";
    private static final String ID_IMG_BACK = "xm_img_register_back";
    private static final String ID_ET_NAME = "xm_et_register_name";
    private static final String ID_ET_PASSWORD = "xm_et_register_password";
    private static final String ID_TV_REGISTER = "xm_tv_register";

    private ImageView imgBack;
    private EditText etName;
    private EditText etPassword;
    private TextView tvRegister;
    /**
     * Only the back button uses it; null makes back a no-op.
     */
    private CommonDialog.OnItemClick onItemClick;

    public RegisterDialog(Activity context, CommonDialog.OnItemClick onItemClick) {
        super(context);
        this.onItemClick = onItemClick;
        // The back key and outside touches are ignored, leaving the back image and the register
        // button as the wired controls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
        imgBack = (ImageView) getViewByName(ID_IMG_BACK);
        etName = (EditText) getViewByName(ID_ET_NAME);
        etPassword = (EditText) getViewByName(ID_ET_PASSWORD);
        tvRegister = (TextView) getViewByName(ID_TV_REGISTER);
        imgBack.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            if (onItemClick != null) {
                onItemClick.onItemClick(this, FloatAccountDialog.TAG_BACK_CLICK);
            }
        } else if (v == tvRegister) {
            register();
        }
    }

    private void register() {
        final String name = etName.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // The fields are trimmed, so leading or trailing spaces never reach the request or the
        // saved history.
        RequestHelper.register(context, name, password, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // History is updated before forwarding, so the new account is already stored when
                // the login page gets the result.
                HistoryAccountImpl.getInstance().addNewAccount(name, password);
                LoginDialog.sendLoginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }
}
