/*
 * Each open wraps the private SharedPreferences file of that name, taken from the application
 * context, so stores opened with the same name share data.
 */
package com.evdanix.onlineconfig.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key-value store of the online config module (one SharedPreferences file per name).
 */
public class ConfigStore {

    private final SharedPreferences prefs;

    private ConfigStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static ConfigStore open(Context context, String name) {
        return new ConfigStore(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String get(String key) {
        return prefs.getString(key, "");
    }

    public void put(String key, String value) {
        // commit writes to disk before returning, unlike apply.
        prefs.edit().putString(key, value).commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
