/*
 * Lazily creates one DownloadManager on the application context and returns that same manager on
 * every later call, so all screens share its tasks and listeners.
 */
package com.evdanix.video.download;

import android.content.Context;

/**
 * Holds the one DownloadManager of the app.
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context.getApplicationContext());
        }
        return downloadManager;
    }
}
