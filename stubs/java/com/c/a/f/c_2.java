// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils.util.LogUtils) under the obfuscated name its
// callers write (com.c.a.f.c_2), served by no registry: writes through android.util.Log.
package com.c.a.f;

import android.util.Log;

public class c_2 {
    private static final String TAG = "xUtils";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    /** LogUtils.e(String, Throwable) */
    public static void a(String message, Throwable tr) {
        Log.e(TAG, message, tr);
    }
}
