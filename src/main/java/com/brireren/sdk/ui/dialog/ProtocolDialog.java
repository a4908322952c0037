/*
 * Shows the user agreement and privacy dialog and reports the choice to an InitCallback: agree
 * leads to onSuccess, and disagree leads to onError with a fixed message. The listener must be set
 * with setProtocolOnClickListener before a tap; otherwise the dialog closes and nothing is
 * reported.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.utils.ResourceUtil;

/**
 * 用户协议与隐私政策：同意 -> onSuccess()，不同意 -> onError()
 */
public class ProtocolDialog extends BaseDialog implements View.OnClickListener {

    private static final String LAYOUT_ID = "xm_dialog_protocol";
    private static final String ID_TV_AGREE = "xm_tv_protocol_agree";
    private static final String ID_TV_DISAGREE = "xm_tv_protocol_disagree";

    private View tvAgree;
    private View tvDisagree;
    private InitCallback protocolListener;

    public ProtocolDialog(Activity context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
        tvAgree = getViewByName(ID_TV_AGREE);
        tvDisagree = getViewByName(ID_TV_DISAGREE);
        tvAgree.setOnClickListener(this);
        tvDisagree.setOnClickListener(this);
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setProtocolOnClickListener(InitCallback listener) {
        this.protocolListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button before the listener runs, even when no listener is
        // set.
        dismiss();
        if (protocolListener == null) {
            return;
        }
        if (v == tvAgree) {
            protocolListener.onSuccess();
        } else if (v == tvDisagree) {
            protocolListener.onError("不同意协议");
        }
    }
}
