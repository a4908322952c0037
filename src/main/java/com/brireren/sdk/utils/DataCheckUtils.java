/*
 * Whole-string regex checks for account inputs; each check returns false for null.
 */
package com.brireren.sdk.utils;

/**
 * 输入格式校验，规则与提示语一致
 */
public class DataCheckUtils {

    /**
     * 3-18位字母数字
     */
    public static boolean isUserName(String userName) {
        // The whole string must fit: abc12 passes, ab fails on length, and a_b12 fails on the
        // underscore.
        return userName != null && userName.matches("[A-Za-z0-9]{3,18}");
    }

    /**
     * 6-20位，不含空白
     */
    public static boolean isPassword(String password) {
        // Any non-space characters count, so a!b@c# passes, while six letters with a space in the
        // middle fail.
        return password != null && password.matches("\\S{6,20}");
    }

    /**
     * 11位手机号，以1开头
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 6位数字验证码
     */
    public static boolean isPhoneCode(String code) {
        // Leading zeros are allowed, so 012345 passes and 12345 fails.
        return code != null && code.matches("\\d{6}");
    }
}
