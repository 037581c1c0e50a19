/*
 * Lazily opens one shared xUtils database for the SDK and makes sure the NpsBean and UserSave
 * tables exist before handing it out. getDB builds the handle on the first call that has a
 * non-null Context. After that it returns the same handle, whatever Context later callers pass.
 */
package com.evdanix.nps_sdk.db;

import android.content.Context;

import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.bean.UserSave;
import com.evdanix.nps_sdk.manager.NpsManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;

public class DBNps {
    /**
     * Once set, this handle is kept in the static field and reused by every later getDB call.
     */
    private static DbUtils db;
    /**
     * Passed to DbUtils.create; raising it makes xUtils call onUpgrade with the stored and new
     * versions.
     */
    private static int dbVersion = 1;

    public static DbUtils getDB(Context c) {
        if (db == null) {
            // A Context is needed only until the handle exists. Once db is set, a null Context
            // still gets the existing handle.
            if (c == null) {
                return null;
            }

            // The file sits in the app's files directory and is named by the string NpsManager
            // returns for c, directly followed by "nps.db".
            db = DbUtils.create(c,
                    c.getFilesDir().getAbsolutePath() + File.separator + NpsManager.getInstance().getPackageName(c) + "nps.db",
                    dbVersion,
                    new DbUtils.DbUpgradeListener() {
                        // 数据库版本有更新时的回调
                        @Override
                        public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                            // Visits each version from oldVersion up to newVersion - 1, one step
                            // at a time.
                            for (int i = oldVersion; i < newVersion; i++) {
                                switch (i) {
                                    default:
                                        break;
                                }
                            }
                        }
                    });

            db.configAllowTransaction(true);
            db.configDebug(true);
            try {
                // A DbException from either table is caught here, so the handle is still stored
                // and returned even if a table could not be created.
                db.createTableIfNotExist(NpsBean.class);
                db.createTableIfNotExist(UserSave.class);
            } catch (DbException e) {
                e.fillInStackTrace();
            }
        }
        return db;
    }
}
