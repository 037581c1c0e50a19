/*
 * Lazily opens qbank.db once per process and keeps a single DaoSession. Every getter goes through
 * init, so the first caller opens the database. The getter without arguments needs AppHolder to
 * hold a context already, which an earlier init sets.
 */
package com.evdanix.qbankbase.dao;

import android.content.Context;

import com.evdanix.qbankbase.helper.AppHolder;

/** Opens the question bank's own database once and hands out its session. */
public class DbManager {
    private static final String DB_NAME = "qbank.db";
    private static DaoSession daoSession;

    public static synchronized void init(Context context) {
        AppHolder.setContext(context);
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME, null) {
            };
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public static DaoSession getDaoSession(Context context) {
        init(context);
        return daoSession;
    }

    public static DaoSession getDaoSession() {
        return getDaoSession(AppHolder.getContext());
    }
}
