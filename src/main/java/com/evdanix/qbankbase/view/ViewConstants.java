package com.evdanix.qbankbase.view;

public class ViewConstants {
    /** Least time between two handled taps of one view, ms. */
    public static final long CLICK_INTERVAL = 1000L;
}
