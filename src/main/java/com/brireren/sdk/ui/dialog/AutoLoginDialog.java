/*
 * Shows a non-cancelable welcome prompt for the first remembered account and runs a three-second
 * countdown on its button. If the countdown ends, the dialog closes and the listener's onXmLogin
 * is called. If the button is pressed first, the timer is stopped, auto login is switched off
 * through LoginImpl and onChangeLogin is called. The click handler is attached before setTimer
 * runs, but the timer is built within the constructor, so it exists before any click can reach
 * cancel.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;

import com.brireren.sdk.impl.HistoryAccountImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.utils.LogUtils;

/**
 * 自动登录弹窗
 */
public class AutoLoginDialog extends TipsCommonDialog {

    private OnAutoLoginListener onAutoLoginListener;

    private CountDownTimer countDownTimer;

    public void setOnAutoLoginListener(OnAutoLoginListener onAutoLoginListener) {
        this.onAutoLoginListener = onAutoLoginListener;
    }

    public AutoLoginDialog(final Activity context, final String tips) {
        super(context, tips, "提示");
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvTitle.setVisibility(View.GONE);
        // Replaces any tips passed to the parent; with the title hidden, this greeting is the only
        // text shown.
        String msg = "\n欢迎回来：" + HistoryAccountImpl.getInstance().getFirstUserName() + "\n";
        tvMsg.setText(msg);
        tvMsg.setGravity(Gravity.CENTER);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                LoginImpl.getInstance().setIsAutoLogin(false);
                if (onAutoLoginListener != null) {
                    onAutoLoginListener.onChangeLogin();
                }
                dismiss();
            }
        });
        setTimer();
    }

    private void setTimer() {
        LogUtils.i("设置倒计时");
        // The timer is created once; a later call only restarts the same timer.
        if (countDownTimer == null) {
            final long TOTAL_TIME = 3 * 1000;
            final long CHANGE_TIME = 1000;
            //自定义的倒计时类
            countDownTimer = new CountDownTimer(TOTAL_TIME, CHANGE_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Turns the remaining milliseconds into the label, e.g. a tick at 2999 ms
                    // gives round(2.999) = 3, minus 1, so the button reads "切换账号(2s)".
                    long second = Math.round((double) millisUntilFinished / 1000) - 1;
                    String okStr = "切换账号(" + second + "s)";
                    tvOk.setText(okStr);
                }

                @Override
                public void onFinish() {
                    dismiss();
                    if (onAutoLoginListener != null) {
                        onAutoLoginListener.onXmLogin();
                    }
                }
            };
        }
        countDownTimer.start();
    }


    public interface OnAutoLoginListener {
        void onXmLogin();

        void onChangeLogin();
    }
}
