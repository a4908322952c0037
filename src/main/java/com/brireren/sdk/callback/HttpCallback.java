/*
 * Extended anonymously across the SDK, for example by PayImpl and BindingDialog, to receive
 * RequestHelper results.
 */
package com.brireren.sdk.callback;

/**
 * 网络请求回调，全部在主线程回调。onHttpStart/onHttpEnd 默认不做事，按需覆盖
 */
public abstract class HttpCallback {

    public void onHttpStart() {
    }

    public void onHttpEnd() {
    }

    public abstract void onHttpSuccess(String data);

    public abstract void onHttpError(String msg);

}
