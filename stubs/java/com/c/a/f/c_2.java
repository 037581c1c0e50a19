// Stand-in for the xUtils 2 style LogUtils (obfuscated com.c.a.f.c_2), served by no registry:
// writes through android.util.Log.
package com.c.a.f;

import android.util.Log;

public class c_2 {
    private static final String TAG = "xUtils";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void a(String message, Throwable tr) {
        Log.e(TAG, message, tr);
    }
}
