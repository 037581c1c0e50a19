package com.evdanix.qbankbase.helper;

import android.content.Context;

/** The application context of the question bank, set by QbankManager.init through DbManager.init. */
public class AppHolder {
    private static Context context;

    public static void setContext(Context context) {
        AppHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
