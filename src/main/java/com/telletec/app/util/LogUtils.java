/*
 * Forwards verbose, debug and error messages to BuglyLog with the same tag and text.
 */
package com.telletec.app.util;

import com.tencent.bugly.crashreport.BuglyLog;

/**
 * 日志工具类
 */
public class LogUtils {

    public static void verbose(String tag, String msg) {
        BuglyLog.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        BuglyLog.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        BuglyLog.e(tag, msg);
    }
}
