/*
 * One dialog class for both binding and unbinding a phone. The type chosen at construction picks
 * the title, the code request and the confirm request. A successful confirm updates LoginImpl's
 * binding flag and stored phone before reporting to the caller. Server errors only show a toast
 * and leave the dialog open.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

/**
 * 绑定或解绑手机：关闭(0)，成功(1)，两者都先关闭弹窗
 */
public class BindingDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Any int other than type_unBind acts as bind, since only type_unBind is tested.
     */
    public static final int type_bind = 0, type_unBind = 1;

    private static final String LAYOUT_ID = "xm_dialog_binding";
    private static final String ID_TV_TITLE = "xm_tv_binding_title";
    private static final String ID_ET_PHONE = "xm_et_binding_phone";
    private static final String ID_ET_CODE = "xm_et_binding_code";
    private static final String ID_TV_GET_CODE = "xm_tv_binding_get_code";
    private static final String ID_TV_CLOSE = "xm_tv_binding_close";
    private static final String ID_TV_CONFIRM = "xm_tv_binding_confirm";

    private final int type;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvClose;
    private TextView tvConfirm;
    /**
     * Reuses CommonDialog's listener interface; it may be null, in which case results are not
     * reported.
     */
    private CommonDialog.OnItemClick onItemClick;

    public BindingDialog(Activity context, CommonDialog.OnItemClick onItemClick) {
        // The two-argument form always binds.
        this(context, type_bind, onItemClick);
    }

    public BindingDialog(Activity context, int type, CommonDialog.OnItemClick onItemClick) {
        super(context);
        this.type = type;
        this.onItemClick = onItemClick;
        // Leaves only the close button or a successful confirm as ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
        etPhone = (EditText) getViewByName(ID_ET_PHONE);
        etCode = (EditText) getViewByName(ID_ET_CODE);
        tvGetCode = (TextView) getViewByName(ID_TV_GET_CODE);
        tvClose = (TextView) getViewByName(ID_TV_CLOSE);
        tvConfirm = (TextView) getViewByName(ID_TV_CONFIRM);
        ((TextView) getViewByName(ID_TV_TITLE)).setText(type == type_unBind ? "解绑手机" : "绑定手机");
        tvGetCode.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvGetCode) {
            // Code requests report back only by toast, through the shared CODE_CALLBACK.
            getCode();
        } else if (v == tvConfirm) {
            confirm();
        } else if (v == tvClose) {
            // Closing sends nothing to the server and leaves LoginImpl's state unchanged.
            dismiss();
            if (onItemClick != null) {
                onItemClick.onItemClick(this, 0);
            }
        }
    }

    private void getCode() {
        // Sent trimmed; checking the number's format is left to the server.
        String phone = etPhone.getText().toString().trim();
        if (type == type_unBind) {
            RequestHelper.getUnBindingCode(context, phone, CODE_CALLBACK);
        } else {
            RequestHelper.getBindingCode(context, phone, CODE_CALLBACK);
        }
    }

    private void confirm() {
        // Final so that the success callback below can store the exact phone that was confirmed.
        final String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                boolean bind = type != type_unBind;
                LoginImpl.getInstance().setPhoneBinding(bind);
                // Binding stores the confirmed phone, and unbinding clears it to an empty string.
                LoginImpl.getInstance().setPhone(bind ? phone : "");
                ToastUtil.showShort(bind ? "绑定成功" : "解绑成功");
                // Dismissed before the listener runs, as on the close path, so tag 1 always
                // arrives after the dialog is gone.
                dismiss();
                if (onItemClick != null) {
                    onItemClick.onItemClick(BindingDialog.this, 1);
                }
            }

            @Override
            public void onHttpError(String msg) {
                // On failure the dialog stays open with its input, so the player can correct the
                // code and try again.
                ToastUtil.showShort(msg);
            }
        };
        if (type == type_unBind) {
            RequestHelper.unBindingPhone(context, phone, code, callback);
        } else {
            RequestHelper.bindingPhone(context, phone, code, callback);
        }
    }
}
