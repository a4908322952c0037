/*
 * Reads a whole text asset as UTF-8 through the static application context.
 */
package com.brireren.sdk.config;

import com.brireren.sdk.XMApplication;
import com.brireren.sdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 读取 assets 下的配置文件
 */
public class MetaConfig {

    /**
     * 返回 assets 中该文件的全部内容，读不到时返回 ""
     */
    public static String getConfigContent(String fileName) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                XMApplication.getContext().getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so lines are joined with nothing between them; e.g.
                // the lines { and "a":1} come back as {"a":1}.
                content.append(line);
            }
        } catch (Exception e) {
            // Any text read before the failure is still returned, and a missing file gives "".
            LogUtils.e("read config " + fileName + " fail: " + e);
        }
        return content.toString();
    }
}
