package com.telletec.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用入口：保存全局 Context，并完成各模块的初始化
 */
public class HFApp extends Application {

    public static HFApp myApp;

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        Fresco.initialize(this);
    }
}
