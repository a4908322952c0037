/*
 * Provides two string helpers: an MD5 digest as lowercase hex, and DES decryption of Base64 text.
 * Both catch every exception and return an empty string, so a caller cannot tell a failure from an
 * empty result.
 */
package com.brireren.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesTool {

    /**
     * 小写十六进制的 MD5
     */
    public static String Md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two unsigned hex digits, so byte -1 becomes ff and the
                // 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * DES 解密 Base64 编码的密文，key 取前 8 字节；失败时返回 ""
     */
    public static String decrypt(String data, String key) {
        try {
            // A key shorter than 8 bytes makes DESKeySpec throw, which ends in the catch and an
            // empty result.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            // doFinal removes the PKCS5 padding; input that does not decrypt to valid padding
            // throws and also returns an empty string.
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("decrypt fail: " + e);
            return "";
        }
    }
}
