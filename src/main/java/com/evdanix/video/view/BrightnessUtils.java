/*
 * Reads and sets one activity window's brightness on a 0..255 scale, converting to and from the
 * window's 0..1 fraction.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The brightness of the player's window (0..255); until set it follows the system's.
 */
public class BrightnessUtils {

    public static int getBrightness(Activity activity) {
        float level = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means the window has not overridden brightness, so the system
        // setting is read instead, with 128 if it is missing; a window value of 0.5 gives 128.
        if (level >= 0) {
            return Math.round(level * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }
}
