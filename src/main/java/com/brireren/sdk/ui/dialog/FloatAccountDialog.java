/*
 * Shows the logged-in account's details from LoginImpl and acts as a menu for phone binding,
 * password reset and contacting the VIP QQ. The constructor sets the layout, binds the views by
 * resource name, then fills them, so initData relies on the fields initView set. A click on the QQ
 * line opens QQ and leaves this dialog open. Any other click closes it, and the phone or password
 * choices then open a child dialog that is created on first use and reused afterwards. Each child
 * dialog's callback only dismisses that child.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.utils.CommonUtils;
import com.brireren.sdk.utils.ResourceUtil;

public class FloatAccountDialog extends BaseDialog implements View.OnClickListener {

    private static final String LAYOUT_ID = "xm_dialog_float_account";
    private static final String ID_IMG_BACK = "xm_img_back";
    private static final String ID_TV_MSG = "xm_tv_float_account";
    private static final String ID_TV_FORGET_PASSWORD = "xm_tv_float_account_forget_password";
    private static final String ID_TV_BINDING_PHONE = "xm_tv_float_account_binding_phone";
    private static final String ID_TV_PHONE_INFO = "xm_tv_float_phone";
    private static final String ID_TV_QQ_INFO = "xm_tv_float_qq";

    private ImageView imgBack;
    private TextView tvMsg;
    private TextView tvForgetPassword;
    private TextView tvBindingPhone;
    private TextView tvPhoneInfo;
    private TextView tvQQInfo;

    private ResetPasswordDialog resetPasswordDialog;
    private BindingDialog bindingDialog;

    /**
     * Kept from initData so that a QQ click opens the same number that is displayed.
     */
    private String qqInfo;
    /**
     * The Activity is handed to the child dialogs, whose constructors take an Activity.
     */
    private Activity activity;

    public static final int TAG_RESET_PASSWORD_SUCCESS = 5;
    public static final int TAG_BACK_CLICK = 4;

    public FloatAccountDialog(Activity context) {
        super(context);
        activity = context;
        setTitle(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
        initView();
        initData();
    }

    private void initView() {
        imgBack = (ImageView) getViewByName(ID_IMG_BACK);
        tvMsg = (TextView) getViewByName(ID_TV_MSG);
        tvBindingPhone = (TextView) getViewByName(ID_TV_BINDING_PHONE);
        tvForgetPassword = (TextView) getViewByName(ID_TV_FORGET_PASSWORD);
        tvPhoneInfo = (TextView) getViewByName(ID_TV_PHONE_INFO);
        tvQQInfo = (TextView) getViewByName(ID_TV_QQ_INFO);
        imgBack.setOnClickListener(this);
        tvBindingPhone.setOnClickListener(this);
        tvQQInfo.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
    }

    private void initData() {
        String username = LoginImpl.getInstance().getUserName();
        String msgInfo = "账号信息：" + username;
        qqInfo = LoginImpl.getInstance().getVipQQ();
        // The QQ line is only made visible here; when the number is empty it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(qqInfo)) {
            tvQQInfo.setVisibility(View.VISIBLE);
            String qqStr = "vip_qq：" + qqInfo;
            tvQQInfo.setText(qqStr);
        }
        tvMsg.setText(msgInfo);
        // The button text follows the binding state at the time the dialog is built; onClick asks
        // LoginImpl again, so the action taken matches the state at click time.
        if (!LoginImpl.getInstance().phoneBinding()) {
            tvBindingPhone.setText("绑定手机");
        } else {
            String phone = LoginImpl.getInstance().getPhone();
            if (!TextUtils.isEmpty(phone)) {
                tvPhoneInfo.setVisibility(View.VISIBLE);
                tvPhoneInfo.setText("已绑手机：" + phone);
            } else {
                // A bound account with no phone number on record shows no phone line but still
                // offers unbinding.
                tvPhoneInfo.setVisibility(View.GONE);
            }
            tvBindingPhone.setText("解绑手机");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvQQInfo) {
            CommonUtils.openQQ(context, qqInfo);
            return;
        }
        // The back image also reaches this point and matches no branch below, so for it the click
        // only closes the dialog.
        dismiss();
        if (v == tvBindingPhone) {
            if (LoginImpl.getInstance().phoneBinding()) {
                unBindingPhone();
            } else {
                bindingPhone();
            }
        } else if (v == tvForgetPassword) {
            getPassWordBack();
        }
    }

    private void unBindingPhone() {
        if (bindingDialog == null) {
            // Opens in unbind mode through BindingDialog.type_unBind; bindingPhone uses the
            // constructor without a type for binding.
            bindingDialog = new BindingDialog(activity, BindingDialog.type_unBind, new CommonDialog.OnItemClick() {
                @Override
                public void onItemClick(Dialog dialog, int tag) {
                    dialog.dismiss();
                }
            });
        }
        bindingDialog.show();
    }

    private void bindingPhone() {
        if (bindingDialog == null) {
            bindingDialog = new BindingDialog(activity, new CommonDialog.OnItemClick() {
                @Override
                public void onItemClick(Dialog dialog, int tag) {
                    dialog.dismiss();
                }
            });
        }
        bindingDialog.show();
    }

    /**
     * Shows the password reset dialog, creating it on the first call.
     */
    private void getPassWordBack() {
        if (resetPasswordDialog == null) {
            resetPasswordDialog = new ResetPasswordDialog(activity, new CommonDialog.OnItemClick() {
                @Override
                public void onItemClick(Dialog dialog, int tag) {
                    dialog.dismiss();
                }
            });
        }
        resetPasswordDialog.show();
    }
}
