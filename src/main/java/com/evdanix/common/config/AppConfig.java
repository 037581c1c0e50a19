package com.evdanix.common.config;

/** Switches of the question bank. */
public class AppConfig {
    /** Modules 11 and 14 need VIP when set. */
    public static boolean vipCheckEnabled = true;
    /** A module row swipes open to its wrong titles. */
    public static boolean swipeEnabled = true;
    /** The analysis shows the question text too. */
    public static boolean showQuestion = true;
}
