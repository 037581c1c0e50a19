package com.evdanix.video.a;

/**
 * Broadcast actions of the downloads (appended to the package name).
 */
public class BroadcastActions {
    public static String ACTION_DOWNLOAD_SUCCESS = ".video.download.success";
    public static String ACTION_DOWNLOAD_FAILURE = ".video.download.failure";
}
