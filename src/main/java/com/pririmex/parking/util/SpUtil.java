/*
 * Keeps boolean flags in a private preferences file named config, which is separate from the file
 * that PreferencesUtils.getDelete clears.
 */
package com.pririmex.parking.util;

import android.content.Context;

/**
 * 首次运行等标志的 SharedPreferences 读写
 */
public class SpUtil {
    private static final String SP_NAME = "config";

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        // apply makes the new value readable at once and writes it to disk in the background.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
