// Stand-in for Tencent Mars xlog's Log (com.tencent.mars.xlog), served by no registry: the calls
// the app makes, written through android.util.Log instead of xlog's native file appender.
package com.tencent.mars.xlog;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg == null ? "null" : msg);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg == null ? "null" : msg);
    }
}
