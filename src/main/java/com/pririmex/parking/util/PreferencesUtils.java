/*
 * Reads and writes typed values in one private SharedPreferences file. Writes use apply, so the
 * new value can be read back at once while the write to disk finishes in the background.
 */
package com.pririmex.parking.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会话与设置的 SharedPreferences 读写
 */
public class PreferencesUtils {
    private static final String PREFERENCE_NAME = "parking_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * 清除会话（退出登录）
     */
    public static void getDelete(Context context) {
        // Clears every key in this file, not only session values; flags kept through SpUtil live
        // in another file and survive.
        getPreferences(context).edit().clear().apply();
    }
}
