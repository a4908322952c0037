/*
 * Login listener for success with a User, a failure message, or a logout notice.
 */
package com.brireren.sdk.callback;

import com.brireren.sdk.bean.User;

/**
 * 登录回调
 */
public interface UserCallBack {

    void onLoginSuccess(User user);

    void onLoginFailed(String msg);

    void onLogout();

}
