package com.evdanix.nps_sdk.db;

import android.content.Context;

import com.c.a.a_2;
import com.c.a.c.b_2;
import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.bean.UserSave;
import com.evdanix.nps_sdk.manager.NpsManager;

import java.io.File;

public class DBNps {
    private static a_2 db;
    private static int dbVersion = 1;

    /**
     * Creates the shared instance once and returns it on every later call whatever c is. Returns
     * null only while nothing is created yet and c is null.
     */
    public static a_2 getDB(Context c) {
        if (db == null) {
            if (c == null) {
                return null;
            }

            // The package name and "nps.db" are joined with no separator between them.
            db = a_2.a(c,
                    c.getFilesDir().getAbsolutePath() + File.separator + NpsManager.getInstance().getPackageName(c) + "nps.db",
                    dbVersion,
                    new a_2.b_2() {
                        // 数据库版本有更新时的回调
                        @Override
                        public void onUpgrade(a_2 db, int oldVersion, int newVersion) {
                            // No upgrade step exists yet; raising dbVersion needs a case for each
                            // old version i.
                            for (int i = oldVersion; i < newVersion; i++) {
                                switch (i) {
                                    default:
                                        break;
                                }
                            }
                        }
                    });

            db.b(true);
            db.a(true);
            try {
                db.c(NpsBean.class);
                db.c(UserSave.class);
            } catch (b_2 e) {
                e.fillInStackTrace();
            }
        }
        return db;
    }
}
