/*
 * Resets a password by phone verification. The get-code button requests a code for the entered
 * phone, and confirm sends the phone, code and new password. On success the new password is saved
 * to history under the user name taken from the response, a toast confirms it, and the owner's
 * OnItemClick receives TAG_RESET_PASSWORD_SUCCESS; back sends TAG_BACK_CLICK. Both notices are
 * skipped when onItemClick is null, and any failure message is shown as a toast.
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
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

/**
 * 手机验证码重置密码：返回(4)，重置成功(5)
 */
public class ResetPasswordDialog extends BaseDialog implements View.OnClickListener {

    private static final String LAYOUT_ID = "xm_dialog_reset_password";
    private static final String ID_IMG_BACK = "xm_img_reset_back";
    private static final String ID_ET_PHONE = "xm_et_reset_phone";
    private static final String ID_ET_CODE = "xm_et_reset_code";
    private static final String ID_TV_GET_CODE = "xm_tv_reset_get_code";
    private static final String ID_ET_PASSWORD = "xm_et_reset_password";
    private static final String ID_TV_CONFIRM = "xm_tv_reset_confirm";

    private ImageView imgBack;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private TextView tvGetCode;
    private TextView tvConfirm;
    /**
     * Null disables both back and the success notice; the reset request itself still runs.
     */
    private CommonDialog.OnItemClick onItemClick;

    public ResetPasswordDialog(Activity context, CommonDialog.OnItemClick onItemClick) {
        super(context);
        this.onItemClick = onItemClick;
        // The back key and outside touches cannot close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
        imgBack = (ImageView) getViewByName(ID_IMG_BACK);
        etPhone = (EditText) getViewByName(ID_ET_PHONE);
        etCode = (EditText) getViewByName(ID_ET_CODE);
        etPassword = (EditText) getViewByName(ID_ET_PASSWORD);
        tvGetCode = (TextView) getViewByName(ID_TV_GET_CODE);
        tvConfirm = (TextView) getViewByName(ID_TV_CONFIRM);
        imgBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            if (onItemClick != null) {
                onItemClick.onItemClick(this, FloatAccountDialog.TAG_BACK_CLICK);
            }
        } else if (v == tvGetCode) {
            getCode();
        } else if (v == tvConfirm) {
            resetPassword();
        }
    }

    private void getCode() {
        // Only the phone field is read, and the request's outcome goes to CODE_CALLBACK rather
        // than to a callback built here.
        RequestHelper.getResetPasswordCode(context, etPhone.getText().toString().trim(), CODE_CALLBACK);
    }

    private void resetPassword() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Only password is final because only it is used inside the callback; phone and code are
        // read once for the request.
        final String password = etPassword.getText().toString().trim();
        RequestHelper.resetPassword(context, phone, code, password, new HttpCallback() {
            // The saved name comes from the response's user_name field, not from the phone typed
            // here; a missing field gives an empty name.
            @Override
            public void onHttpSuccess(String data) {
                // 保存新密码，登录框随后填入
                HistoryAccountImpl.getInstance().addNewAccount(JsonUtils.getStringValue(data, "user_name"), password);
                ToastUtil.showShort("密码重置成功");
                if (onItemClick != null) {
                    // ResetPasswordDialog.this is required because a plain this here refers to the
                    // anonymous HttpCallback.
                    onItemClick.onItemClick(ResetPasswordDialog.this, FloatAccountDialog.TAG_RESET_PASSWORD_SUCCESS);
                }
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }
}
