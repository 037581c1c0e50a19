/*
 * Registers the six DAO classes, creates their tables in a new database and opens sessions over
 * one database. Registration in the constructor fills the config map that newSession passes to
 * each DaoSession, so every DAO a session builds must be registered here.
 */
package com.evdanix.qbankbase.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The question bank's schema in greenDAO 3's generated form: the users table and the old data tables. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This is the version the open helper stores for the database.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, each CREATE TABLE is skipped for a table that already exists; with
     * false, an existing table makes it fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UsersDao.createTable(db, ifNotExists);
        UserpaperDao.createTable(db, ifNotExists);
        UserPaperAnswerDao.createTable(db, ifNotExists);
        UserPaperAnswerItemDao.createTable(db, ifNotExists);
        UserTitleCollectDao.createTable(db, ifNotExists);
        UserTitleWrongDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UsersDao.class);
        registerDaoClass(UserpaperDao.class);
        registerDaoClass(UserPaperAnswerDao.class);
        registerDaoClass(UserPaperAnswerItemDao.class);
        registerDaoClass(UserTitleCollectDao.class);
        registerDaoClass(UserTitleWrongDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities per session, so loading the same key twice returns the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database file is new. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate only runs for a new database file, which has none of
            // these tables yet.
            createAllTables(db, false);
        }
    }
}
