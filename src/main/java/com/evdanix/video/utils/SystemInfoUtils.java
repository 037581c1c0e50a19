/*
 * Builds a one-line device description from the manufacturer, model and Android release, separated
 * by spaces.
 */
package com.evdanix.video.utils;

import android.os.Build;

/**
 * The device, for failure reports.
 */
public class SystemInfoUtils {

    public static String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
