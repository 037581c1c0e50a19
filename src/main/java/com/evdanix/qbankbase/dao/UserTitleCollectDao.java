/*
 * Maps UserTitleCollect objects to rows of a three-column table (_id, TITLE_ID, JOIN_TIME) and
 * back. The base class calls createTable and dropTable for the schema, bindValues to fill
 * statements, readEntity to rebuild objects and updateKeyAfterInsert to store the new row id.
 * Cursor offsets 0 to 2 and bind indexes 1 to 3 follow the same column order in every method, so
 * any schema change must touch all of them.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.olddataupload.bean.UserTitleCollect;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "user_title_collect", written in greenDAO 3's generated form. */
public class UserTitleCollectDao extends AbstractDao<UserTitleCollect, Long> {

    public static final String TABLENAME = "user_title_collect";

    /**
     * The first Property argument is the column position shared with readEntity's offsets; the
     * last is the SQL column name used in queries.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TitleId = new Property(1, long.class, "title_id", false, "TITLE_ID");
        public final static Property JoinTime = new Property(2, String.class, "join_time", false, "JOIN_TIME");
    }

    public UserTitleCollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * JOIN_TIME is stored as TEXT and may be NULL; TITLE_ID is NOT NULL and always bound from a
     * primitive long.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_title_collect\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"TITLE_ID\" INTEGER NOT NULL,\"JOIN_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_title_collect\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTitleCollect entity) {
        // Clearing first makes a null id or join time bind as NULL rather than the previous
        // entity's value; a NULL _id on insert lets SQLite assign the key.
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getTitle_id());
        String v2 = entity.getJoin_time();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    /**
     * Must match the DatabaseStatement overload index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTitleCollect entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getTitle_id());
        String v2 = entity.getJoin_time();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserTitleCollect readEntity(Cursor cursor, int offset) {
        UserTitleCollect entity = new UserTitleCollect();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserTitleCollect entity, int offset) {
        // _id needs no null check because stored rows always have a row id; JOIN_TIME is checked
        // so NULL becomes null, not a string.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle_id(cursor.getLong(offset + 1));
        entity.setJoin_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserTitleCollect entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserTitleCollect entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserTitleCollect entity) {
        // Throws on a null entity, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
