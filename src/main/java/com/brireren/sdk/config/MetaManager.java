/*
 * Reads two named config contents once, when the singleton is first built, and answers every
 * lookup from them: host, host keys and u_key come from the SDK config, while app id, app key, TT
 * app id and arbitrary keys come from the info content. Host and generic lookups parse the JSON on
 * every call. App key and TT app id keep their first non-null result. getAppId combines three
 * sources, and each later source overrides the earlier ones.
 */
package com.brireren.sdk.config;

import android.text.TextUtils;

import com.brireren.sdk.XMApplication;
import com.brireren.sdk.other.JRTTSdkHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

public class MetaManager {

    private static MetaManager metaManager;
    private String ttAppId;
    private String appKey;
    private String sdkInfoContent;
    private String sdkConfig;

    private static final String STR_TT_APP_ID = "ttAppId";
    private static final String STR_APP_KEY = "appKey";
    private static final String STR_APP_ID = "appId";

    private static final String STR_HOST = "host";
    private static final String STR_HOST_KEYS = "host_keys";
    private static final String STR_U_KEY = "u_key";

    private static final String LOCAL_FILE_NAME = "XMConfig";
    private static final String LOCAL_CONFIG_FILE_NAME = "XMSDKConfig";
    private String appId;

    /**
     * The instance is built once under the class lock; the second null check stops two threads
     * that both passed the first check from building two instances and reading the config twice.
     */
    public static MetaManager instance() {
        if (metaManager == null) {
            synchronized (MetaManager.class) {
                if (metaManager == null) {
                    metaManager = new MetaManager();
                }
            }
        }
        return metaManager;
    }

    private MetaManager() {
        sdkInfoContent = MetaConfig.getConfigContent(LOCAL_FILE_NAME);
        sdkConfig = MetaConfig.getConfigContent(LOCAL_CONFIG_FILE_NAME);
    }

    public String getHost() {
        return JsonUtils.getStringValue(sdkConfig, STR_HOST);
    }

    public String getStrHostKeys() {
        return JsonUtils.getStringValue(sdkConfig, STR_HOST_KEYS);
    }

    public String getStrUKey() {
        return JsonUtils.getStringValue(sdkConfig, STR_U_KEY);
    }

    /**
     * Channel id from the TT SDK wins over the configured appId; a sub-channel id overrides both.
     */
    public String getAppId() {
        // While a TT app id is configured, the channel id is fetched again on every call and
        // replaces any earlier appId, even when it comes back empty.
        if (!TextUtils.isEmpty(getTtAppId())){
            appId = JRTTSdkHelper.getChannelId(XMApplication.getContext());
            LogUtils.i("tt-channel:"+ appId);
        }
        // Falls back to the configured appId; once the field is non-empty it is kept, so later
        // calls without a TT app id skip this read.
        if (TextUtils.isEmpty(appId)) {
            appId = JsonUtils.getStringValue(sdkInfoContent, STR_APP_ID);
            LogUtils.i("appId:"+ appId);
        }
        // A non-empty sub-channel id overrides the result and is stored in the field; example: no
        // TT id, config appId "100", channel "200" returns "200".
        String channelId = ChannelHelper.getChannelInfo();
        if (!TextUtils.isEmpty(channelId)){
            appId = channelId;
            LogUtils.i("sub_appId:"+ appId);
        }
        return appId;
    }

    public String getAppKey() {
        if (appKey == null) {
            appKey = JsonUtils.getStringValue(sdkInfoContent, STR_APP_KEY);
            LogUtils.i("appKey loaded");
        }
        return appKey;
    }

    public String getTtAppId() {
        if (ttAppId == null) {
            ttAppId = JsonUtils.getStringValue(sdkInfoContent, STR_TT_APP_ID);
            LogUtils.i("ttAppId:"+ ttAppId);
        }
        return ttAppId;
    }

    /**
     * Null or empty values become "", so callers always get a non-null string.
     */
    public String getStringValue(String key) {
        final String val = JsonUtils.getStringValue(sdkInfoContent, key);
        return TextUtils.isEmpty(val) ? "" : val;
    }

}
