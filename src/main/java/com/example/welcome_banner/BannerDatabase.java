package com.example.welcome_banner;

import android.content.Context;

/**
 * <p>
 * 数据库帮助类
 */

public class BannerDatabase {
    private static com.c.a.a_2 database;

    public static com.c.a.a_2 getDatabase(Context context) {
        if (database == null) {
            database = com.c.a.a_2.a(context, "WelcomeBanner.db", 2, new com.c.a.a_2.b_2() {
                @Override
                public void onUpgrade(com.c.a.a_2 db, int oldVersion, int newVersion) {
                    try {
                        // 从版本1升级时为已有的表增加params列
                        if (oldVersion == 1 && db.d(WelcomeBanner.class)) {
                            db.a("ALTER TABLE WelcomeBanner ADD params VARCHAR(200);");
                        }
                    } catch (com.c.a.c.b_2 e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return database;
    }
}
