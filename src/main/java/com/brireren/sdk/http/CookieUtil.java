package com.brireren.sdk.http;

import android.content.Context;
import android.webkit.CookieManager;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * 保存服务器下发的 cookie，下次请求同一地址时带上
 */
public class CookieUtil {

    public static String getCookie(Context context, String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        return cookie == null ? "" : cookie;
    }

    public static void setCookie(Context context, HttpURLConnection connection) {
        List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
        if (cookies == null) {
            return;
        }
        String url = connection.getURL().toString();
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
    }
}
