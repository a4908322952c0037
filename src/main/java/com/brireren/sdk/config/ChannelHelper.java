/*
 * Finds the channel id by opening the installed APK as a zip and scanning for an entry under the
 * xmchannel prefix, then returns the rest of that entry's name. Any read failure yields "".
 */
package com.brireren.sdk.config;

import com.brireren.sdk.XMApplication;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 分包渠道号：打包时写入安装包 META-INF/xmchannel_渠道号 的空文件
 */
public class ChannelHelper {

    private static final String CHANNEL_PREFIX = "META-INF/xmchannel_";

    /**
     * 返回安装包中的分包渠道号，没有时返回 ""
     */
    public static String getChannelInfo() {
        // This needs XMApplication.onCreate to have run, because the context is set there.
        String apkPath = XMApplication.getContext().getApplicationInfo().sourceDir;
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // The first match wins; e.g. the entry META-INF/xmchannel_1001 gives 1001.
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (Exception e) {
            // 读不到安装包时按无分包处理
        }
        return "";
    }
}
