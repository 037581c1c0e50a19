/*
 * Lazily opens one xUtils DbUtils handle for the WelcomeBanner.db file at schema version 2 and
 * keeps it in a static field. BannerStorage reaches the database only through getDatabase, so
 * every read and write shares this handle.
 */
package com.example.welcome_banner;

import android.content.Context;

/**
 * <p>
 * 数据库帮助类
 */

public class BannerDatabase {
    private static com.lidroid.xutils.DbUtils database;

    public static com.lidroid.xutils.DbUtils getDatabase(Context context) {
        if (database == null) {
            // Opening a file that was created at version 1 runs onUpgrade below before the handle
            // is returned.
            database = com.lidroid.xutils.DbUtils.create(context, "WelcomeBanner.db", 2, new com.lidroid.xutils.DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(com.lidroid.xutils.DbUtils db, int oldVersion, int newVersion) {
                    try {
                        // 从版本1升级时为已有的表增加params列
                        if (oldVersion == 1 && db.tableIsExist(WelcomeBanner.class)) {
                            db.execNonQuery("ALTER TABLE WelcomeBanner ADD params VARCHAR(200);");
                        }
                    } catch (com.lidroid.xutils.exception.DbException e) {
                        // Upgrade errors are only printed, and the handle is still cached and
                        // returned.
                        e.printStackTrace();
                    }
                }
            });
        }
        return database;
    }
}
