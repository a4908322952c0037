/*
 * Static helpers for sizing dialogs against the screen and for opening a QQ chat.
 */
package com.brireren.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class CommonUtils {

    // 默认弹窗样式
    public static final String DEFAULT_DIALOG_STYLE = "xm_style_dialog";

    /**
     * Uses the shorter screen side in both orientations, e.g. 1920x1080 landscape gives 1080 * 4 /
     * 5 = 864, and so does 1080x1920 portrait.
     */
    public static int getWidth() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        boolean isLandScape = screenWidth > screenHeight;
        if (isLandScape) {
            return ScreenUtils.getScreenHeight() * 4 / 5;
        }
        return ScreenUtils.getScreenWidth() * 4 / 5;
    }


    /**
     * Also returns the shorter screen side, unscaled: the height in landscape and the width in
     * portrait.
     */
    public static int getHeight() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        boolean isLandScape = screenWidth > screenHeight;
        if (isLandScape) {
            return ScreenUtils.getScreenHeight();
        }
        return ScreenUtils.getScreenWidth();

    }


    /**
     * 启动qq
     */
    public static void openQQ(Activity context, String qq) {
        // Logs and returns without launching anything when the number is empty or the activity is
        // null.
        if (TextUtils.isEmpty(qq)) {
            LogUtils.e("open qq error: no QQ number!");
            return;
        }
        if (context == null) {
            LogUtils.e("open qq error: context is null!");
            return;
        }
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;//uin是发送过去的qq号码
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        } catch (Exception e) {
            ToastUtil.showShort("打开QQ失败,请确保手机已安装QQ! 客服QQ:" + qq);
        }
    }

}
