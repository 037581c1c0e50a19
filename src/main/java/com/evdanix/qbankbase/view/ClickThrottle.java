package com.evdanix.qbankbase.view;

/**
 * Time in which repeated taps count once.
 */
public class ClickThrottle {
    public static final long DURATION_MILLIS = 1000;
}
