/*
 * ExtraActionImpl passes it the server data on success, or the error message.
 */
package com.brireren.sdk.callback;

/**
 * 额外行为回调
 */
public interface ExtraActionCallback {

    void onSuccess(String data);

    void onError(String msg);

}
