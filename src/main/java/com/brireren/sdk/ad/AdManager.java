package com.brireren.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * Static wrapper around one shared rewarded video ad. isShowAd records that a show was requested,
 * so the ad plays once it finishes loading.
 */
public class AdManager {


    private static final String TAG = "AdManager";

    private static ATRewardVideoAd mRewardVideoAd;

    private static AdRewardListener rewardVideoListener;//激励视频回调

    private static boolean isShowAd = false;

    private static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void init(Context application, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            log("appId 或 appKey 为空");
            return;
        }

        //集成检测
        ATSDK.integrationChecking(application);
        // Network debug logging is turned on unconditionally.
        ATSDK.setNetworkLogDebug(true);

        log("广告初始化");
        log("appId: " + appId);
        ATSDK.init(application, appId, appKey);


    }


    public static void videoAdInit(final Activity activity, String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        log("视频广告初始化:" + placementId);
        // Only the first placementId and activity create the ad; later calls reuse it but replace
        // its listener.
        if (mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(activity, placementId);
        }
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                log("onRewardedVideoAdLoaded");
                // 视频素材加载完成（缓存成功），在此回调后，调用show()，才会有播放效果。
                // This method is called when video ad material loading is completed; can be displayed after loading is completed.

                if (isShowAd) {
                    log("显示广告");
                    mRewardVideoAd.show(activity);
                }

            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                // 视频素材加载失败，errorCode为失败原因
                // This method is called when video ad material loading is failed.

                log("onRewardedVideoAdFailed：" + errorCode);
                isShowAd = false;
                // errorCode is dereferenced without a null check.
                Toast.makeText(activity, errorCode.getDesc(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // 视频播放开始
                // This method is called when video ad starts.

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                // 视频播放结束
                // This method is called when video ad ends.

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                // 视频播放失败
                // This method is called when video ad fails to play.
                isShowAd = false;

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                log("onRewardedVideoAdClosed");
                // 视频播放关闭
                // This method is called when video ad is closed.
                mRewardVideoAd.load();
                isShowAd = false;
            }

            @Override
            public void onReward(ATAdInfo entity) {
                // 视频播放达到奖励条件
                // This method is called when reward conditions are met.

                log("onReward");
                // The listener is delivered on the UI thread. It stays set until the next showAd
                // call replaces it.
                if (rewardVideoListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoListener.onAdReward();
                        }
                    });
                }

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                // 视频播放区域点击，即将弹出Webview浮层。
                // This method is called when the video ad is clicked; a WebView will pop up

            }
        });

        loadVideoAd();
    }

    public static void loadVideoAd() {
        // load is skipped when an ad is already cached.
        if (mRewardVideoAd != null && !mRewardVideoAd.isAdReady()) {
            log("加载广告");
            mRewardVideoAd.load();
        }
    }

    public static void showAd(final Activity activity, AdRewardListener rewardAdVideoListener) {
        rewardVideoListener = rewardAdVideoListener;
        show(activity);
    }


    /**
     * Throws NullPointerException if called before videoAdInit or after destroy, because
     * mRewardVideoAd is null then.
     */
    private static void show(Activity activity) {
        isShowAd = true;
        if (mRewardVideoAd.isAdReady()) {
            log("显示");
            mRewardVideoAd.show(activity);
        } else {
            log("加载");
            mRewardVideoAd.load();
        }
    }


    public static void destroy() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.checkValidAdCaches();
            mRewardVideoAd = null;
        }
    }

    /**
     * True once an ad object exists, whether or not an ad is loaded.
     */
    public static boolean hasAd() {
        return mRewardVideoAd != null;
    }


}
