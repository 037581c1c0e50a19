/*
 * Checks a string for a leading or trailing space.
 */
package com.telletec.app.util;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 是否有首位空格
     */
    public static boolean hasEdgeSpace(String text) {
        // Null or empty text throws NullPointerException. Only the ASCII space counts, not tabs or
        // other whitespace; a lone " " gives true.
        if (TextUtils.isEmpty(text))
            throw new NullPointerException();
        char space = " ".charAt(0);
        boolean edgeSpace = false;
        char first = text.charAt(0);
        char end = text.charAt(text.length() - 1);
        if (end == space || first == space) {
            edgeSpace = true;
        }
        return edgeSpace;
    }
}
