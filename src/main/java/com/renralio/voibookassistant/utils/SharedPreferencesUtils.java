/*
 * Wraps one private preferences file reached through the context stored by VoiApplication, so it
 * works only after VoiApplication.onCreate has run. Getters return an empty string, false or 0 for
 * missing keys, and setters write with apply, which updates memory at once and saves to disk in
 * the background.
 */
package com.renralio.voibookassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renralio.voibookassistant.VoiApplication;

/**
 * 应用配置存储，所有键值存放在同一个文件中
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "voi_book_config";

    /**
     * Fetched on each call; the platform caches the instance per file name.
     */
    private static SharedPreferences getPreferences() {
        return VoiApplication.getGlobalContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getCommonString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void setCommonString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getCommonBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void setCommonBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getCommonInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public static void setCommonInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}
