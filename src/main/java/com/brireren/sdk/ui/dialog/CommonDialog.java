/*
 * Login choice dialog that maps each of its three buttons to an integer tag and hands the tag,
 * with the dialog itself, to one OnItemClick listener. It never dismisses itself, so the listener
 * decides whether to close it.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brireren.sdk.utils.ResourceUtil;

/**
 * 快速登录弹窗：快速游戏(1)、账号登录(2)、取消(3)
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

    private static final String LAYOUT_ID = "xm_dialog_common_login";
    private static final String ID_TV_QUICK_GAME = "xm_tv_quick_game";
    private static final String ID_TV_ACCOUNT_LOGIN = "xm_tv_account_login";
    private static final String ID_TV_CANCEL = "xm_tv_login_cancel";

    private TextView tvQuickGame;
    private TextView tvAccountLogin;
    private TextView tvCancel;
    private OnItemClick onItemClick;

    /**
     * Shared with BindingDialog, where the tags mean other things, so each tag must be read with
     * its dialog's class.
     */
    public interface OnItemClick {
        void onItemClick(Dialog dialog, int tag);
    }

    public CommonDialog(Activity context, OnItemClick onItemClick) {
        super(context);
        this.onItemClick = onItemClick;
        // With the back key and outside touches disabled, the only exits are the three buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
        tvQuickGame = (TextView) getViewByName(ID_TV_QUICK_GAME);
        tvAccountLogin = (TextView) getViewByName(ID_TV_ACCOUNT_LOGIN);
        tvCancel = (TextView) getViewByName(ID_TV_CANCEL);
        tvQuickGame.setOnClickListener(this);
        tvAccountLogin.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * 创建并显示快速登录弹窗
     */
    public static CommonDialog getLoginDialog(Activity context, OnItemClick onItemClick) {
        // Shown before it is returned, so the caller holds a visible dialog it can dismiss later.
        CommonDialog dialog = new CommonDialog(context, onItemClick);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps do nothing, and since the dialog cannot be cancelled it stays
        // open.
        if (onItemClick == null) {
            return;
        }
        if (v == tvQuickGame) {
            onItemClick.onItemClick(this, 1);
        } else if (v == tvAccountLogin) {
            onItemClick.onItemClick(this, 2);
        } else if (v == tvCancel) {
            onItemClick.onItemClick(this, 3);
        }
    }
}
