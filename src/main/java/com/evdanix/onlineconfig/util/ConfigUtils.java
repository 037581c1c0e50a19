/*
 * Helpers for the online config module: a connectivity test, file deletion, the installed version
 * name and a dotted version comparison.
 */
package com.evdanix.onlineconfig.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class ConfigUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Uses isAvailable rather than isConnected, so a network where a connection is possible
        // counts even before it is connected.
        return info != null && info.isAvailable();
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name reads as a single part 0 in isVersionNewer, so any server version with
            // a non-zero part counts as newer.
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a missing part
     * counts as 0. True only when the server's version is higher.
     */
    public static boolean isVersionNewer(String server, String current) {
        if (server == null || server.length() == 0) return false;
        String[] serverParts = server.split("\\.");
        String[] currentParts = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(serverParts.length, currentParts.length); i++) {
            int serverPart = i < serverParts.length ? toInt(serverParts[i]) : 0;
            int currentPart = i < currentParts.length ? toInt(currentParts[i]) : 0;
            // The first unequal part decides. For 2.0.1 against 2.0, the parts 2 and 0 match, then
            // 1 against the missing 0 gives true.
            if (serverPart != currentPart) return serverPart > currentPart;
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            // Non-digits are dropped first, so "3-beta" reads as 3. A part with no digits, or too
            // many digits for an int, reads as 0.
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
