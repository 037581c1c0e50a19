/*
 * Converts density-independent lengths to pixels with the screen's density factor; for example,
 * 10dp at density 2.0 gives 20px.
 */
package com.evdanix.video.utils;

import android.content.Context;

public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
