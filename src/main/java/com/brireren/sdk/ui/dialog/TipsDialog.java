/*
 * Shows a forced-update notice built on TipsCommonDialog, using a default message when none is
 * given. Its OK button becomes an "update now" action that opens the download url in another app,
 * and the dialog stays open after the tap.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.brireren.sdk.utils.ToastUtil;

/**
 * 强制更新提示：立即更新打开下载地址，弹窗不关闭，初始化不继续
 */
public class TipsDialog extends TipsCommonDialog {

    public TipsDialog(final Activity context, String msg, final String url) {
        super(context, TextUtils.isEmpty(msg) ? "发现新版本，请更新后再进入游戏" : msg, "更新提示");
        tvOk.setText("立即更新");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure to parse or launch, such as no app able to view the url, is
                    // caught and shown as a toast with the url.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.showShort("无法打开更新地址：" + url);
                }
            }
        });
    }
}
