/*
 * Stores the welcome-banner settings in one private preferences file. put chooses the storage type
 * from the value's runtime class. The matching get overload reads the value back.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 欢迎页Banner的配置存储（运行环境、App类型、产品id、是否VIP）
 */
public class PrefsHelper {
    public static final String KEY_PARAMS = "params";
    public static final String KEY_SKU_ID = "sku_id";
    public static final String KEY_VIP_SHOW = "vip_show";
    public static final String KEY_APP_TYPE = "app_type";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("welcome_banner", Context.MODE_PRIVATE);
    }

    /**
     * Integers and booleans keep their type. Anything else, including a Long or null, is saved as
     * its String.valueOf text, so null becomes the string "null".
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Reading a key through a different overload than the type it was stored with throws
     * ClassCastException; for example, a String value read with the int get.
     */
    public static int get(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
