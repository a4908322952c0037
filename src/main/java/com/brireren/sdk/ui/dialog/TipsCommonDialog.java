/*
 * Base message dialog that cannot be canceled by the back key or an outside touch, with a title, a
 * message and a confirm text; the back image is always hidden. Its text views are public so that
 * subclasses such as AutoLoginDialog can restyle them and attach the confirm handler, which is not
 * set here.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.utils.CommonUtils;
import com.brireren.sdk.utils.ResourceUtil;

public class TipsCommonDialog extends BaseDialog {

    private static final String LAYOUT_ID = "xm_dialog_tips";
    private static final String ID_TV_TITLE = "xm_tv_title";
    private static final String ID_TV_BACK = "xm_tv_back";
    private static final String ID_TV_MSG = "xm_tv_dialog_tips";
    private static final String ID_TV_OK = "xm_tv_dialog_ok";

    public TextView tvMsg; // 提示语
    public TextView tvTitle; //标题
    public TextView tvOk; //确认按钮

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the dialog starts, its width is set to CommonUtils.getWidth(), four fifths of
        // the shorter screen side, and its height wraps the content.
        getWindow().setLayout(CommonUtils.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TipsCommonDialog(Activity context, String tips, String title) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
        ImageView imgBack = findViewById(ResourceUtil.getResId(ID_TV_BACK));
        imgBack.setVisibility(View.GONE);
        tvTitle = findViewById(ResourceUtil.getResId(ID_TV_TITLE));
        // An empty or null title falls back to "提示".
        tvTitle.setText(TextUtils.isEmpty(title) ? "提示" : title);
        tvMsg = findViewById(ResourceUtil.getResId(ID_TV_MSG));
        tvOk = findViewById(ResourceUtil.getResId(ID_TV_OK));
        // With empty tips, the message keeps the layout's own text.
        if (!TextUtils.isEmpty(tips)) {
            tvMsg.setText(tips);
        }
    }

}
