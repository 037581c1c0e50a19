// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils.util), served by no registry: writes through
// android.util.Log. Only the members the app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xUtils";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message, Throwable tr) {
        Log.e(TAG, message, tr);
    }
}
