package com.evdanix.video.config;

/**
 * Settings of the video module: mode 1 waits 120 s before the share prompt, others 15 s.
 */
public class BroadcastActions {
    public static int mode = 0;
}
