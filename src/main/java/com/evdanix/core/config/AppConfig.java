package com.evdanix.core.config;

/** The swipe switch under the name the app's home page reads; same value as common.config. */
public class AppConfig {
    public static boolean wrongSwipeEnabled = com.evdanix.common.config.AppConfig.swipeEnabled;
}
