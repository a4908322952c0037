/*
 * Shows a newly created account's name and password with a prompt to keep a screenshot, then waits
 * for the OK button. OK passes the dialog and the code 1 to the owner's OnItemClick. The dialog
 * does not close itself, the back key and outside taps are ignored, and with a null callback OK
 * does nothing.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brireren.sdk.utils.ResourceUtil;

/**
 * 快速注册后显示新账号和密码，提示截图保存：确定(1)
 */
public class SaveAccountDialog extends BaseDialog {

    private static final String LAYOUT_ID = "xm_dialog_save_account";
    private static final String ID_TV_NAME = "xm_tv_save_name";
    private static final String ID_TV_PASSWORD = "xm_tv_save_password";
    private static final String ID_TV_OK = "xm_tv_save_ok";

    public SaveAccountDialog(Activity context, String name, String password, final CommonDialog.OnItemClick onItemClick) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
        ((TextView) getViewByName(ID_TV_NAME)).setText("账号：" + name);
        ((TextView) getViewByName(ID_TV_PASSWORD)).setText("密码：" + password);
        // The listener is anonymous, which is why onItemClick is declared final so it can be
        // captured.
        getViewByName(ID_TV_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(SaveAccountDialog.this, 1);
                }
            }
        });
    }
}
