/*
 * Reads and writes single int, boolean and string preferences, and each call opens its file
 * through sp. The int pair and the three-argument boolean pair always use the default file. The
 * four-argument forms take any file name, and putString exists only in that form.
 */
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferences by key; the three-argument forms use the default file "qbank-setting". */
public class SharedPreferencesUtils {

    static final String DEFAULT_FILE = "qbank-setting";

    /**
     * Each call opens the named file in private mode. Writes use apply, so the value is in memory
     * at once and reaches disk in the background.
     */
    static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context, DEFAULT_FILE).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    /**
     * Delegates with the default file, so this form and the four-argument form with that file read
     * the same key.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        return getBoolean(context, DEFAULT_FILE, key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, DEFAULT_FILE, key, value);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return sp(context, file).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }
}
