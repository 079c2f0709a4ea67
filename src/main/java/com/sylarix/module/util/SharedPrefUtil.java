/*
 * Reads and writes single values in the preferences file named after the package plus
 * "_preferences", opening it from the context on each call.
 */
package com.sylarix.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的默认 SharedPreferences 读写
 */
public class SharedPrefUtil {

    private static SharedPreferences prefs(Context context) {
        // This name with MODE_PRIVATE is the file used by
        // PreferenceManager.getDefaultSharedPreferences, so both read and write the same values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value, but no success result is returned.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as false here, and as null or 0 in the string and int getters that take
     * no default.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
