// Stand-in for ByteDance's HumeSDK: reads the channel that packaging writes into the APK. Nothing
// writes one here, so there is none.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
