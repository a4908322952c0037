/*
 * Bridges HttpURLConnection and the WebView CookieManager. setCookie copies a response's
 * Set-Cookie values into the manager under the request URL, and getCookie reads them back for the
 * next request.
 */
package com.brireren.sdk.http;

import android.content.Context;
import android.webkit.CookieManager;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * 保存服务器下发的 cookie，下次请求同一地址时带上
 */
public class CookieUtil {

    public static String getCookie(Context context, String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        // Gives "" when nothing is stored, so callers always get a string.
        return cookie == null ? "" : cookie;
    }

    public static void setCookie(Context context, HttpURLConnection connection) {
        String url = connection.getURL().toString();
        // 头名不区分大小写
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The status line appears under a null key, which equalsIgnoreCase rejects.
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    // Each Set-Cookie value in the list is stored separately under the full
                    // request URL.
                    CookieManager.getInstance().setCookie(url, cookie);
                }
            }
        }
    }
}
