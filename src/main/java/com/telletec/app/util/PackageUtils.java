/*
 * Reads the app's own version code and version name from PackageManager into a PackageBean.
 */
package com.telletec.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telletec.app.bean.PackageBean;

/**
 * 包信息
 */
public class PackageUtils {

    public static PackageBean getPackageBean(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        PackageBean packageBean = null;
        try {
            // A missing package is caught and logged, and the method then returns null rather than
            // a bean.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            packageBean = new PackageBean();
            packageBean.setPackageCode(packageInfo.versionCode);
            // The version name goes into the bean's package-name field; a null name stays null.
            packageBean.setPackageName(packageInfo.versionName == null ? null : packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageBean;
    }
}
