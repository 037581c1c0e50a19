/*
 * Stores the welcome banner as rows of the WelcomeBanner table through the shared BannerDatabase
 * handle. saveBanner wipes the table before inserting, so after it only the row it wrote remains.
 * Every database error is printed and swallowed. Callers see a missing banner or an unchanged
 * table, never an exception.
 */
package com.example.welcome_banner;

import android.content.Context;

/**
 * <p>
 * 数据库Banner存储相关工具类
 */

public class BannerStorage {
    public static void saveBanner(WelcomeBanner data, Context context) {
        try {
            // The table is emptied first, so passing null simply clears it.
            clearBanner(context);
            if (data != null)
                BannerDatabase.getDatabase(context).save(data);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除数据库中的WelcomeBanner数据
     */
    public static void clearBanner(Context context) {
        try {
            BannerDatabase.getDatabase(context).deleteAll(WelcomeBanner.class);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库中获取当前时间处于有效期内的WelcomeBanner数据
     */
    public static WelcomeBanner loadActiveBanner(Context context) {
        WelcomeBanner data = null;
        try {
            // Both bounds are inclusive against the current epoch milliseconds. For example,
            // beginTime 1000 and endTime 2000 match at time 2000 but not at 2001. If no row
            // matches, data stays null.
            data = BannerDatabase.getDatabase(context).findFirst(
                    com.lidroid.xutils.db.sqlite.Selector
                            .from(WelcomeBanner.class)
                            .where("beginTime", "<=", System.currentTimeMillis())
                            .and("endTime", ">=", System.currentTimeMillis()));
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return data;
    }
}
