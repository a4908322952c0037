/*
 * Wraps org.json parsing so callers get plain values instead of exceptions. The field readers fall
 * back to an empty string or 0, and the array reader returns a list that is never null.
 */
package com.brireren.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    /**
     * 取 json 对象中的字段，字段不存在、为 null 或 json 有误时返回 ""
     */
    public static String getStringValue(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            // getString coerces non-string values, so {"user_name":123} yields "123"; a missing
            // key or a JSON null gives an empty string.
            return object.isNull(key) ? "" : object.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 取 json 对象中的整数字段（数字字符串也可），取不到时返回 0
     */
    public static int getIntValue(String json, String key) {
        try {
            // optInt converts numeric strings and truncates doubles: "12" gives 12 and 12.7 gives
            // 12. Missing or unconvertible values give 0.
            return new JSONObject(json).optInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static List<String> jsonArrayToStringList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            // Items added before a failure stay in the returned list; text that is not an array
            // gives an empty list.
            LogUtils.e("json to list fail: " + json);
        }
        return list;
    }

    public static String stringListToJsonString(List<String> list) {
        return new JSONArray(list).toString();
    }

    public static String mapToJsonString(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
