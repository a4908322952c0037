/*
 * Shortcuts that read the app id and key from the MetaManager singleton on each call.
 */
package com.brireren.sdk.config;

public class Constants {

    public static String getAppId() {
        return MetaManager.instance().getAppId();
    }

    public static String getAppKey() {
        return MetaManager.instance().getAppKey();
    }
}
