/*
 * PayImpl reports every failure through onError, user cancellation included.
 */
package com.brireren.sdk.callback;

/**
 * 支付回调
 */
public interface PayCallBack {

    void onSuccess();

    void onError(String msg);

}
