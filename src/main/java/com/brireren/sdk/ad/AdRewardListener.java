/*
 * AdManager calls onAdReward on the UI thread once a reward is earned.
 */
package com.brireren.sdk.ad;

/**
 * 激励视频行为回调
 */
public interface AdRewardListener {

    void onAdReward();

}
