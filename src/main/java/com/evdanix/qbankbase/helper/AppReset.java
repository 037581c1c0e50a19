package com.evdanix.qbankbase.helper;

/** Run at init; the question bank holds no state from a former run that would need clearing. */
public class AppReset {

    public static void reset() {
    }
}
