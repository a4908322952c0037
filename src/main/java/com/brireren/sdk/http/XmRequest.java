/*
 * Sends HTTP requests on a background thread pool and reports each one to an HttpCallback on the
 * main thread, as start, then success or error, then end. post signs its parameters and sends them
 * as a JSON body; get sends no body. Both go through start, which first rewrites the URL's host
 * with check and then reads the "errno" envelope of the reply. Any exception during a request
 * makes switchHost store the next host from a decrypted host list under "current_url" with a
 * timestamp. Later calls to check use that stored host for three hours and then fall back to the
 * configured host.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.Constants;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.thread.ThreadPoolProxyFactory;
import com.brireren.sdk.utils.DesTool;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XmRequest {

    /**
     * Bound to the main looper, so the work posted by the notify helpers runs on the UI thread
     * whichever pool thread posts it.
     */
    private Handler handler;

    private static XmRequest instance;

    private XmRequest() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the single instance lazily on first call; every later call returns the same object.
     */
    public static XmRequest getInstance() {
        if (instance == null) {
            synchronized (XmRequest.class) {
                if (instance == null) {
                    instance = new XmRequest();
                }
            }
        }
        return instance;
    }

    /**
     * A null callback is allowed here, because every notify helper skips a null callback. Null
     * params give an empty request body.
     */
    public void post(final Activity context, String url, Map<String, Object> params, final HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            onError(callback, "请求地址为空");
            return;
        }
        final String postData;
        // getSign returns null for null params, which leads to the empty body below.
        Map<String, Object> postParams = getSign(params);
        if (postParams == null) {
            postData = "";
        } else {
            postData = JsonUtils.mapToJsonString(postParams);
        }
        start(context, url, postData, "POST", callback);
    }

    /**
     * Unlike post, get refuses a null callback and only logs it, so no request is sent in that
     * case.
     */
    public void get(final Activity context, String url, final HttpCallback callback) {
        if (callback == null) {
            LogUtils.i("请求支付回调为空！");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onError(callback, "请求地址为空");
            return;
        }
        start(context, url, "", "GET", callback);
    }

    /**
     * Copies the entries into a map sorted by key and joins the values in that order, using string
     * concatenation (a null value adds "null"). It appends the app key, takes the MD5 of the
     * result and adds that as "sign". For example {b:"2", a:"1"} hashes "12" plus the app key. An
     * incoming "sign" entry is part of the hash and is then overwritten. Keys must be non-null,
     * because the comparator calls compareTo on them.
     */
    private static Map<String, Object> getSign(Map<String, Object> data) {
        if (data == null) {
            return data;
        }
        TreeMap<String, Object> tree = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        tree.putAll(data);

        String sign = "";
        Iterator<Map.Entry<String, Object>> iter = tree.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            sign += entry.getValue();
        }
        sign = DesTool.Md5(sign + Constants.getAppKey());
        tree.put("sign", sign);
        return tree;
    }


    private String check(String url) {
        int pathStart = url.indexOf("/", 10);
        String params = url.substring(pathStart);
        String currentUrl = (String) SpUtil.get("current_url", "");
        long time = 0;
        long elapsed;
        // If the stored value is not a Long, the cast throws and is caught, time stays 0, and the
        // elapsed time becomes large enough to force the default host.
        try {
            time = (Long) SpUtil.get("change_time", 0L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        elapsed = System.currentTimeMillis() - time;
        // The 3 * 60 * 60 limit is 10800 seconds. A host switched 4 hours ago (14400 s) is ignored
        // and the configured host is used instead.
        if (TextUtils.isEmpty(currentUrl) || ((elapsed / 1000) > 3 * 60 * 60)) {
            url = MetaManager.instance().getHost() + params;
        } else {
            url = currentUrl + params;
        }
        return url;

    }

    /**
     * onStart is posted before the URL is checked, so every outcome, including the early error,
     * follows a start notification.
     */
    private void start(final Context context, String url, final String json, String requestType, final HttpCallback callback) {
        onStart(callback);
        url = check(url);
        if (TextUtils.isEmpty(url)) {
            onError(callback, "url is null");
            return;
        }

        final String method;
        final String requestUrl = url;
        // Only an empty or null type, or exactly "POST", gives POST. Any other string gives GET.
        if (TextUtils.isEmpty(requestType) || requestType.equals("POST")) {
            method = "POST";
        } else {
            method = "GET";
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    URL mUrl = new URL(requestUrl);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) mUrl.openConnection();
                    httpURLConnection.setRequestMethod(method);
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setConnectTimeout(5 * 1000);
                    httpURLConnection.setDoOutput(method.equals("POST"));
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestProperty("Cookie", CookieUtil.getCookie(context, requestUrl));

                    if (method.equals("POST")) {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        outputStream.write(json.getBytes());
                        outputStream.flush();
                        outputStream.close();
                    }

                    // Lines are joined without separators, so any newlines in the reply body are
                    // dropped before JSON parsing.
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 8 * 1024);
                    String line;
                    StringBuilder resultBuffer = new StringBuilder("");
                    while ((line = br.readLine()) != null) {
                        resultBuffer.append(line);
                    }
                    br.close();
                    CookieUtil.setCookie(context, httpURLConnection);

                    String data = resultBuffer.toString();

                    LogUtils.e(data);
                    if (TextUtils.isEmpty(data)) {
                        onError(callback, "data is null");
                    } else {
                        // If "errno" is missing or the body is not JSON, an exception is thrown.
                        // It reaches the catch, which switches host and reports a network error.
                        JSONObject root = new JSONObject(data);
                        int errorCode = root.getInt("errno");
                        // errno 1 means success, and "data" is passed on as a string. errno 2 is
                        // reported as an invalid token. Any other value reports the server's
                        // "msg".
                        if (errorCode == 1) {
                            String content = root.getString("data");
                            if (TextUtils.isEmpty(content)) {
                                String errorInfo = "data error：json value of data is null";
                                onError(callback, errorInfo);
                                // This early return skips the onEnd at the bottom, so onEnd is
                                // posted here to keep the start/end pairing.
                                onEnd(callback);
                                return;
                            }
                            // An empty JSON array ("[]") becomes "{}", so callers get an object. A
                            // non-empty array such as "[1]", or any other value, is passed through
                            // unchanged.
                            Object parsed = new JSONTokener(content).nextValue();
                            if (parsed instanceof JSONArray) {
                                JSONArray array = (JSONArray) parsed;
                                if (array.length() == 0) {
                                    content = "{}";
                                }
                            }
                            onSuccess(callback, content);
                        } else if (errorCode == 2) {
                            onError(callback, "token invaild");
                        } else {
                            String errorInfo = root.getString("msg");
                            onError(callback, errorInfo);
                        }
                    }

                } catch (Exception e) {
                    switchHost(requestUrl);
                    onError(callback, "网络访问异常");
                }
                onEnd(callback);
            }
        };
        // Only the network work runs on the pool. check and onStart have already run on the
        // calling thread.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
    }

    /**
     * Switches the stored host to the next one in the decrypted host list.
     */
    private void switchHost(String url) {
        int pathStart = url.indexOf("/", 10);
        String base = url.substring(0, pathStart);
        String hostKeys = MetaManager.instance().getStrHostKeys();
        String hostList = DesTool.decrypt(hostKeys, RequestHelper.U_KEY);
        if (!TextUtils.isEmpty(hostList)) {
            // Only the first three entries are used, in a cycle 0 → 1 → 2 → 0. With fewer than
            // three, or a base that matches none of them, nothing is stored.
            List<String> hosts = Arrays.asList(hostList.split(","));
            if (hosts.size() < 3) {
                return;
            }
            if (base.equals(hosts.get(0))) {
                setCurrentHost(hosts.get(1));
            } else if (base.equals(hosts.get(1))) {
                setCurrentHost(hosts.get(2));
            } else if (base.equals(hosts.get(2))) {
                setCurrentHost(hosts.get(0));
            }
        }

    }

    /**
     * The timestamp written here is what check compares against its three-hour limit.
     */
    private void setCurrentHost(String host) {
        SpUtil.put("current_url", host);
        SpUtil.put("change_time", System.currentTimeMillis());
        SpUtil.put("e_time", 0);
    }

    /**
     * Every notify helper skips a null callback and posts to the main handler. Posts from one
     * thread run in order, so start comes before success or error, which comes before end.
     */
    private void onStart(final HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpStart();
                }
            });
        }
    }

    private void onSuccess(final HttpCallback callBack, final String data) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpSuccess(data);
                }
            });
        }
    }

    private void onError(final HttpCallback callBack, final String msg) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpError(msg);
                }
            });
        }
    }

    private void onEnd(final HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpEnd();
                }
            });
        }
    }
}
