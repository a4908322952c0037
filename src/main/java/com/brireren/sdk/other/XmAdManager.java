/*
 * Controls rewarded video ads. init reads a placement id, app id and app key from the "ad_params"
 * object of a JSON message, and starts AdManager only when all three are present. showAd lets an
 * ad play only once at least three seconds have passed, using a timestamp kept in SpUtil. It
 * reports a "click" to the server and plays the ad only if that report succeeds. When the reward
 * fires, it notifies the caller and reports a "reward".
 */
package com.brireren.sdk.other;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.ad.AdManager;
import com.brireren.sdk.ad.AdRewardListener;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class XmAdManager {
    private static class SingletonHolder {
        public static final XmAdManager INSTANCE = new XmAdManager();
    }

    public static XmAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private boolean xmHasAd = false;

    /**
     * An ad is available only when init found complete config and AdManager itself reports an ad.
     */
    public boolean hasAd() {
        if (!xmHasAd) {
            return false;
        }
        return AdManager.hasAd();
    }


    public void init(Activity activity, String msg) {
        String adParams = JsonUtils.getStringValue(msg, "ad_params");
        String toponPlacementId = JsonUtils.getStringValue(adParams, "topon_placementId");
        String toponAppId = JsonUtils.getStringValue(adParams, "toponAppId");
        String toponAppKey = JsonUtils.getStringValue(adParams, "toponAppKey");
        // A missing value turns ads off, even after an earlier init succeeded.
        if (TextUtils.isEmpty(toponPlacementId) || TextUtils.isEmpty(toponAppId) || TextUtils.isEmpty(toponAppKey)) {
            xmHasAd = false;
        } else {
            xmHasAd = true;
            AdManager.init(activity, toponAppId, toponAppKey);
            AdManager.videoAdInit(activity, toponPlacementId);
        }
    }

    private static final String AD_CLICK = "click";
    private static final String AD_REWARD = "reward";

    /**
     * 记住显示广告的时间
     */
    private void setShowAdTime() {
        SpUtil.put("xm_ad_show", System.currentTimeMillis());
    }

    /**
     * 当前是否可以继续显示广告
     */
    private boolean canShowAgain() {
        long showTime = (long) SpUtil.get("xm_ad_show", 0L);
        long ms = System.currentTimeMillis() - showTime;
        // The whole seconds elapsed must exceed 2. For example, 2999 ms gives 2 and blocks, while
        // 3000 ms gives 3 and allows. With no stored time, the default of 0 makes the gap huge, so
        // the first show is allowed.
        return ms / 1000L > 2;
    }


    public void showAd(Activity activity, String position, AdPalyCallback adPalyCallback) {
        if (!canShowAgain()) {
            ToastUtil.showShort("广告点击过于频繁，稍后再试");
            return;
        }
        // The time is saved before the click report is sent, so a failed report still starts the
        // wait.
        setShowAdTime();
        reportAd(activity, AD_CLICK, position, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                AdManager.showAd(activity, new AdRewardListener() {
                    @Override
                    public void onAdReward() {
                        adPalyCallback.onAdFinish();
                        // The reward report passes no callback, so its outcome is ignored.
                        reportAd(activity, AD_REWARD, position, null);
                    }
                });
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }


    private void reportAd(Activity activity, String type, String position, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("position", position);
        RequestHelper.setAdBehavior(activity, map, callback);
    }
}
