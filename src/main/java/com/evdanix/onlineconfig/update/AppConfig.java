package com.evdanix.onlineconfig.update;

import android.os.Environment;

import java.io.File;

/**
 * Settings of the online config module: the server environment (1, 2 test, 3 production) and where
 * the downloaded update package is stored.
 */
public class AppConfig {

    public static int environment = 3;

    public static String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "onlineconfig" + File.separator + "update.apk";
}
