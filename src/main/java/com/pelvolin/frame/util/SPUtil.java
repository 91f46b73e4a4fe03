/*
 * Reads and writes typed values in the app's shared preferences file "frame_sp", which is a
 * different file from the one DeviceUtil uses. Every call looks the file up again through
 * BaseApp.APP_CONTEXT, so that context must be set before the first call.
 */
package com.pelvolin.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolin.frame.app.BaseApp;

import java.util.Set;

/**
 * 应用的 SharedPreferences（一个文件）读写
 */
public class SPUtil {

    /**
     * Every get and put in this class uses this single file name, so keys from different callers
     * share one namespace.
     */
    private static final String SP_NAME = "frame_sp";

    /**
     * The preferences are fetched on every call instead of being kept in a field. Using
     * APP_CONTEXT instead of a caller's context means no Activity is held.
     */
    private static SharedPreferences sp() {
        return BaseApp.APP_CONTEXT.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // All put methods use apply(): later gets in this process see the new value at once, and
        // the disk write finishes in the background.
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * @return 没有时为 null
     */
    public static Set<String> getStringSet(String key) {
        // null is passed as the default, so a missing key gives null and not an empty set. Callers
        // need to check for it.
        return sp().getStringSet(key, null);
    }

    public static void putStringSet(String key, Set<String> value) {
        sp().edit().putStringSet(key, value).apply();
    }
}
