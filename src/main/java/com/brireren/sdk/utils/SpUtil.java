/*
 * Stores and reads SDK values in the private preferences file xm_sdk.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brireren.sdk.XMApplication;

/**
 * SDK 的本地存储，值的类型由默认值（get）或所存的值（put）决定
 */
public class SpUtil {

    private static final String SP_NAME = "xm_sdk";

    private static SharedPreferences getSp() {
        return XMApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        // Booleans, Integers and Longs keep their type; anything else, including Float or null, is
        // stored as its String.valueOf text, so null becomes "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate get already sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = getSp();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any default that is not a Boolean or Long must be a String or null, or the cast throws
        // ClassCastException; a key stored with a different type also throws when read.
        return sp.getString(key, (String) defaultValue);
    }
}
