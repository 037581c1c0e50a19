package com.evdanix.library.duia_utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True when the text starts or ends with white space. */
    public static boolean hasEdgeSpace(String s) {
        return s != null && !s.equals(s.trim());
    }
}
