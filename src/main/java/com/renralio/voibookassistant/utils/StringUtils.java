/*
 * String helpers: a SHA-256 digest of UTF-8 text as lowercase hex, and a fastjson check of whether
 * text parses as a JSON object.
 */
package com.renralio.voibookassistant.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * SHA-256 摘要，小写十六进制
     */
    public static String getSHA256(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff maps a negative byte to 0..255, so -1 prints as ff and 10 as
                // 0a; the 32-byte digest yields 64 hex characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 是否为 JSON 对象文本
     */
    public static boolean isJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // Any exception from parsing maps to false, and so does a null result.
            return JSON.parseObject(str) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
