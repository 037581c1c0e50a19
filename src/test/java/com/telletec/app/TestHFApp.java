package com.telletec.app;

import com.facebook.soloader.SoLoader;
import com.telletec.server.StubServer;

/**
 * The host's part under Robolectric, which takes this class in place of HFApp: the stub server
 * runs before the app starts, SoLoader is told that this host has no native library folder, and
 * the crash reporters' handlers, which end the process, are taken off this host's test JVM.
 */
public class TestHFApp extends HFApp {

    @Override
    public void onCreate() {
        StubServer.start();
        SoLoader.setInTestMode();
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(host);
    }
}
