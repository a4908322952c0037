/*
 * Collects device fields for reporting. The random id is created once and kept in SpUtil under
 * xm_random_id, so it stays the same until the app's stored data is cleared. IMEI, MAC and Android
 * ID are read defensively and fall back to an empty string, while brand, model and system version
 * come straight from Build.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brireren.sdk.XMApplication;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * 初始化时上报的设备信息，取不到的项返回 ""
 */
public class DeviceUtils {

    /**
     * 首次调用时生成并保存，之后不变
     */
    public static String getRandomId() {
        String randomId = (String) SpUtil.get("xm_random_id", "");
        // Empty and missing are treated alike, so a stored empty value also leads to a new id.
        if (TextUtils.isEmpty(randomId)) {
            // A random UUID string is 36 characters: five hex groups joined by dashes.
            randomId = UUID.randomUUID().toString();
            SpUtil.put("xm_random_id", randomId);
        }
        return randomId;
    }

    public static String getIMei() {
        try {
            TelephonyManager manager = (TelephonyManager) XMApplication.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // 没有权限或系统不允许读取
            return "";
        }
    }

    public static String getMac() {
        try {
            // Only the interface named wlan0 is read; a device without it, or without a hardware
            // address, gets an empty string.
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                // The separator is added before every byte except the first, so six bytes give six
                // two-digit groups joined by five colons, 17 characters in all.
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(XMApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null maps to an empty string, so callers always receive a string.
        return androidId == null ? "" : androidId;
    }
}
