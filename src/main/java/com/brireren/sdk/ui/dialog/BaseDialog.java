/*
 * Dialog base that applies the SDK style looked up by name and finds child views by id name
 * through ResourceUtil. Subclasses call setContentView before getViewByName.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.utils.CommonUtils;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

/**
 * Base of the SDK dialogs: the style xm_style_dialog and view lookup by id name.
 */
public class BaseDialog extends Dialog {

    protected Activity context;

    /**
     * 获取验证码的回调：只提示结果
     */
    protected static final HttpCallback CODE_CALLBACK = new HttpCallback() {
        // One stateless instance is shared by all subclasses; BindingDialog uses it for both kinds
        // of code request.
        @Override
        public void onHttpSuccess(String data) {
            ToastUtil.showShort("验证码已发送");
        }

        @Override
        public void onHttpError(String msg) {
            ToastUtil.showShort(msg);
        }
    };

    public BaseDialog(Activity context) {
        // The style id is looked up by name at run time; getIdentifier returns 0 when no such
        // style exists, and a theme of 0 gives the default dialog theme.
        super(context, context.getResources().getIdentifier(CommonUtils.DEFAULT_DIALOG_STYLE, "style", context.getPackageName()));
        this.context = context;
    }

    public View getViewByName(String idName) {
        // Returns null if that id is not in the current content view.
        return findViewById(ResourceUtil.getResId(idName));
    }
}
