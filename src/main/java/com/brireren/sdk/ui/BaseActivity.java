/*
 * Lets SDK screens show one reusable loading dialog and hide it again, without stacking dialogs on
 * repeated calls.
 */
package com.brireren.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Base of the SDK activities: a non-cancellable loading dialog.
 */
public class BaseActivity extends Activity {

    private ProgressDialog loadingDialog;

    public void showLoading(String msg) {
        // Created on first use and then kept for the activity's life.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Updates the text even when the dialog is already showing, so a second call only changes
        // the message.
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Does nothing if showLoading was never called or the dialog is hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
