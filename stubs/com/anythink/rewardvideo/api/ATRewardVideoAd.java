// Stand-in for the TopOn ad SDK's ATRewardVideoAd: one rewarded video placement. No ad service is
// reached: load() makes the ad ready, and show() plays it through at once. Every callback is
// posted to the main looper, never made inside the caller's own call.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {

    private static final String TAG = "ATRewardVideoAd-stub";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready = false;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Makes the ad ready and reports onRewardedVideoAdLoaded on the main looper (posted, because
     * callers load again from inside onRewardedVideoAdClosed).
     */
    public void load() {
        Log.i(TAG, "load " + placementId);
        // load never fails here, so onRewardedVideoAdFailed is never called. The SDK's load can
        // fail.
        ready = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Plays the ready ad through on the main looper: play start, play end, reward, closed. The ad
     * is used up.
     */
    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo();
        Log.i(TAG, "show " + placementId);
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }

    public void checkValidAdCaches() {
        Log.i(TAG, "checkValidAdCaches " + placementId + " ready=" + ready);
    }
}
