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
        ready = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Plays the ready ad through: play start, play end, reward, closed, each posted to the main
     * looper. The ad is used up. Without a ready ad, onRewardedVideoAdPlayFailed is reported.
     */
    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            Log.i(TAG, "show without a ready ad " + placementId);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdPlayFailed(new AdError("no ad ready"), info);
                    }
                }
            });
            return;
        }
        Log.i(TAG, "show " + placementId);
        ready = false;
        for (int step = 0; step < 4; step++) {
            final int current = step;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    switch (current) {
                        case 0:
                            listener.onRewardedVideoAdPlayStart(info);
                            break;
                        case 1:
                            listener.onRewardedVideoAdPlayEnd(info);
                            break;
                        case 2:
                            listener.onReward(info);
                            break;
                        default:
                            listener.onRewardedVideoAdClosed(info);
                            break;
                    }
                }
            });
        }
    }

    public void checkValidAdCaches() {
        Log.i(TAG, "checkValidAdCaches " + placementId + " ready=" + ready);
    }
}
