/*
 * Keeps one process-wide instance over a private preferences file. Every get and set goes straight
 * to the four preference keys, so nothing is cached in the object itself.
 */
package com.evdanix.qbankbase.bean;

import android.content.Context;
import android.content.SharedPreferences;

/** The chosen sku and subject, kept in preferences. */
public class VersionInfo {
    private static VersionInfo instance;
    private final SharedPreferences sp;

    private VersionInfo(Context context) {
        sp = context.getSharedPreferences("qbank-version-info", Context.MODE_PRIVATE);
    }

    public static synchronized VersionInfo getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton holds no activity alive.
            instance = new VersionInfo(context.getApplicationContext());
        }
        return instance;
    }

    public int getSkuCode() {
        // Until something is chosen, callers get 0 for the codes and null for the names.
        return sp.getInt("skuCode", 0);
    }

    public void setSkuCode(int skuCode) {
        // apply writes to disk in the background, and a get right after it already sees the new
        // value.
        sp.edit().putInt("skuCode", skuCode).apply();
    }

    public String getSkuName() {
        return sp.getString("skuName", null);
    }

    public void setSkuName(String skuName) {
        sp.edit().putString("skuName", skuName).apply();
    }

    public int getSubjectCode() {
        return sp.getInt("subjectCode", 0);
    }

    public void setSubjectCode(int subjectCode) {
        sp.edit().putInt("subjectCode", subjectCode).apply();
    }

    public String getSubjectName() {
        return sp.getString("subjectName", null);
    }

    public void setSubjectName(String subjectName) {
        sp.edit().putString("subjectName", subjectName).apply();
    }
}
