package com.evdanix.common.app;

/** Switches of the app shell read by the question bank. */
public class AppConfig {
    /** A shade covers a real-question paper until it has been shared once. */
    public static boolean showShade = true;
}
