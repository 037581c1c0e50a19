/*
 * Application subclass that keeps itself in a static field and, on process start, sets up image
 * loading, crash reporting, analytics, the question-bank module and the welcome-banner parameters,
 * in that order.
 */
package com.telletec.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.evdanix.qbankbase.session.QbankConfig;
import com.evdanix.qbankbase.session.QbankManager;
import com.example.welcome_banner.WelcomeBannerUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.telletec.app.util.UserManager;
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
        // Assigned first, so code run during the later initialisation steps can reach the app
        // through myApp.
        myApp = this;
        //图片走 Java 内存与解码（不依赖 Fresco 的 native 库）
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
        // The last argument of Bugly's initCrashReport is its debug flag, turned off here.
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, UMENG_APP_KEY, "telletec"));
        //题库模块须在登录/VIP相关调用之前初始化
        QbankManager.init(this, QbankConfig.qbankType);
        //欢迎页Banner：运行环境、App类型（清单meta-data appType）、当前产品、是否VIP
        WelcomeBannerUtil.saveParams(this, "release", appType(), UserManager.getUser().getSkuId(), false);
    }

    private int appType() {
        try {
            // Any failure yields -1, including a null metaData bundle, which throws
            // NullPointerException; a bundle without the key gives 0.
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("appType");
        } catch (Exception e) {
            return -1;
        }
    }
}
