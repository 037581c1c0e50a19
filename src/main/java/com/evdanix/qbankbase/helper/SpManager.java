/*
 * One store per process, made from the application context so no screen is kept alive, holds the
 * mode under qbank_theme_mode; reads default to 0, day.
 */
package com.evdanix.qbankbase.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;

/** The question bank's day (0) or night (1) mode, kept in preferences and applied to AppCompat. */
public class SpManager {
    private static SpManager instance;
    private final SharedPreferences sp;

    private SpManager(Context context) {
        sp = context.getSharedPreferences("qbank-setting", Context.MODE_PRIVATE);
    }

    public static synchronized SpManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Applies the stored mode. */
    public void init() {
        apply();
    }

    public int getThemeMode() {
        return sp.getInt("qbank_theme_mode", 0);
    }

    public void toggleTheme() {
        // apply() saves in the background, but getThemeMode sees the new value at once, so the
        // apply() below already uses it.
        sp.edit().putInt("qbank_theme_mode", getThemeMode() == 0 ? 1 : 0).apply();
        apply();
    }

    private void apply() {
        AppCompatDelegate.setDefaultNightMode(getThemeMode() == 0 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }
}
