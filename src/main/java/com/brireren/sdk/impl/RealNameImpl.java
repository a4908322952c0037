/*
 * Decides from the login response whether the player must give a real name. If the player is not
 * already verified, a non-cancellable dialog sends the name and id number to the server. The
 * dialog stays open until the server accepts them or the player closes it, and the listener then
 * gets onSuccess or onCancel.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.ui.dialog.BaseDialog;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

/**
 * 登录时的实名认证：已实名直接通过，否则弹窗填写姓名和身份证号
 */
public class RealNameImpl {

    /**
     * The holder class builds the instance on the first getInstance call.
     */
    private static class Instance {
        private static RealNameImpl mInstance = new RealNameImpl();
    }

    public static RealNameImpl getInstance() {
        return Instance.mInstance;
    }

    private RealNameImpl() {
    }

    public interface RealNameListener {
        void onSuccess();

        void onCancel();
    }

    public void setLoginRealNameCheck(Activity activity, String data, RealNameListener listener) {
        // Reads is_real_name from the login JSON; only 1 passes straight through, and any other
        // value JsonUtils returns opens the dialog.
        if (JsonUtils.getIntValue(data, "is_real_name") == 1) {
            listener.onSuccess();
            return;
        }
        new RealNameDialog(activity, listener).show();
    }

    private static class RealNameDialog extends BaseDialog implements View.OnClickListener {

        /**
         * Resource names that ResourceUtil resolves to ids at run time, so the host app must
         * define them.
         */
        private static final String LAYOUT_ID = "xm_dialog_real_name";
        private static final String ID_ET_NAME = "xm_et_real_name";
        private static final String ID_ET_ID_CARD = "xm_et_real_id_card";
        private static final String ID_TV_CLOSE = "xm_tv_real_name_close";
        private static final String ID_TV_CONFIRM = "xm_tv_real_name_confirm";

        private EditText etName;
        private EditText etIdCard;
        private View tvClose;
        private View tvConfirm;
        private RealNameListener listener;

        RealNameDialog(Activity context, RealNameListener listener) {
            super(context);
            this.listener = listener;
            // With the back key and outside touches disabled, the listener is reached only through
            // close or a confirm the server accepts.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
            etName = (EditText) getViewByName(ID_ET_NAME);
            etIdCard = (EditText) getViewByName(ID_ET_ID_CARD);
            tvClose = getViewByName(ID_TV_CLOSE);
            tvConfirm = getViewByName(ID_TV_CONFIRM);
            tvClose.setOnClickListener(this);
            tvConfirm.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == tvClose) {
                // Dismissed first, then onCancel runs; the close button sends nothing to the
                // server.
                dismiss();
                listener.onCancel();
            } else if (v == tvConfirm) {
                // Trimmed before sending; checks on the values are left to the server, whose error
                // message appears as a toast.
                String name = etName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                RequestHelper.setRealName(context, name, idCard, new HttpCallback() {
                    @Override
                    public void onHttpSuccess(String data) {
                        // Only here does a confirm close the dialog; on error it stays open for
                        // another try.
                        dismiss();
                        listener.onSuccess();
                    }

                    @Override
                    public void onHttpError(String msg) {
                        ToastUtil.showShort(msg);
                    }
                });
            }
        }
    }
}
