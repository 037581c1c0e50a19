package com.evdanix.qbankbase.view;

/**
 * Time in which repeated taps count once.
 */
public class ViewConstants {
    public static final long CLICK_INTERVAL = 1000;
}
