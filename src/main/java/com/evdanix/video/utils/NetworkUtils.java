/*
 * Answers whether the device has a connected network, an available network or a Wi‑Fi network, and
 * shares a course link once the WeChat package is found installed. Each network check asks the
 * connectivity service for the active network afresh. Each check returns false when either the
 * service or the active network is missing.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.evdanix.library.share.ShareHelper;

/**
 * Network state, and the WeChat share of a course link.
 */
public class NetworkUtils {

    /**
     * Returns null when the connectivity service is unavailable, so the callers' single null check
     * covers both that case and having no active network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    /**
     * Wi‑Fi counts only when the network is also connected; a Wi‑Fi network that is known but
     * disconnected gives false.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Shares the link to WeChat; without WeChat installed the handler gets message 2184. */
    public static void shareWeChat(Context context, String title, String url, Handler handler) {
        try {
            // Only whether this lookup succeeds matters; the returned package info is discarded,
            // and a missing package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            handler.sendEmptyMessage(2184);
            return;
        }
        ShareHelper.share(context, title, title, url, "http://static.example/image/app_need_image/ic_launcher.png");
    }
}
