package com.telletec.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用入口：保存全局 Context，并完成各模块的初始化
 */
public class HFApp extends Application {

    public static HFApp myApp;

    private static final String BUGLY_APP_ID = "telletec-bugly";
    private static final String UMENG_APP_KEY = "telletec-umeng";

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        Fresco.initialize(this);
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, UMENG_APP_KEY, "telletec"));
    }

    private int appType() {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("appType");
        } catch (Exception e) {
            return -1;
        }
    }
}
