package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brireren.sdk.utils.CommonUtils;
import com.brireren.sdk.utils.ResourceUtil;

/**
 * Base of the SDK dialogs: the style xm_style_dialog and view lookup by id name.
 */
public class BaseDialog extends Dialog {

    protected Activity context;

    public BaseDialog(Activity context) {
        super(context, context.getResources().getIdentifier(CommonUtils.DEFAULT_DIALOG_STYLE, "style", context.getPackageName()));
        this.context = context;
    }

    public View getViewByName(String idName) {
        return findViewById(ResourceUtil.getResId(idName));
    }
}
