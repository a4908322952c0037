/*
 * Holds the four string values of a logged-in user, passed to the game through
 * UserCallBack.onLoginSuccess; no checks are made on them here.
 */
package com.brireren.sdk.bean;

/**
 * 登录成功后交给游戏的用户信息，游戏服务端用 sign 校验
 */
public class User {

    /**
     * Accessor names such as getSdk_flag copy these snake_case field names.
     */
    private String sdk_flag;
    private String sign;
    private String timestamp;
    private String user_id;

    public String getSdk_flag() {
        return sdk_flag;
    }

    public void setSdk_flag(String sdk_flag) {
        this.sdk_flag = sdk_flag;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
