/*
 * Declares onAdFinish, the single notice that a rewarded video has ended.
 */
package com.brireren.sdk.callback;

/**
 * 激励视频播放回调
 */
public interface AdPalyCallback {

    void onAdFinish();

}
