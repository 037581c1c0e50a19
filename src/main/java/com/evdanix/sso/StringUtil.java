package com.evdanix.sso;

/**
 * String helper for emptiness checks.
 */
public class StringUtil {
    /**
     * Whitespace-only strings count as empty: "  " gives false, " a " gives true.
     */
    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }
}
