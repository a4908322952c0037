/*
 * Turns a numeric action type into one RequestHelper call and relays the result through a wrapping
 * HttpCallback to an optional ExtraActionCallback. Unknown types fail at once without a request.
 */
package com.brireren.sdk.impl;

import android.app.Activity;

import com.brireren.sdk.callback.ExtraActionCallback;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;

import java.util.Map;

public class ExtraActionImpl {

    public static final int TYPE_ROLE_BEHAVIOR = 1;//角色行为上报，params 中的 behavior
    public static final int TYPE_PLATFORM_INFO = 2;//获取平台信息

    private ExtraActionImpl() {
    }

    private static class Instance {
        private static ExtraActionImpl mInstance = new ExtraActionImpl();
    }

    public static ExtraActionImpl getInstance() {
        return Instance.mInstance;
    }

    /**
     * 回调可以为空，此时只请求不回调
     */
    public void setAction(Activity activity, int type, Map<String, Object> params, final ExtraActionCallback callback) {
        // One wrapper serves every branch, so the null check on callback lives in one place.
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onHttpError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        };
        if (type == TYPE_ROLE_BEHAVIOR) {
            // A null params map or a missing behavior key sends ""; any other value is sent
            // through toString, e.g. Integer 3 as "3".
            Object behavior = params == null ? null : params.get("behavior");
            RequestHelper.setRoleBehavior(activity, behavior == null ? "" : behavior.toString(), httpCallback);
        } else if (type == TYPE_PLATFORM_INFO) {
            RequestHelper.getPlatformInfo(activity, httpCallback);
        } else {
            // Reported through the same wrapper with no request made; e.g. type 5 gives this
            // message with 5 appended.
            httpCallback.onHttpError("不支持的行为类型：" + type);
        }
    }
}
