/*
 * Maps Userpaper objects to rows of a five-column table and back: _id, PAPER_ID, BEGIN_TIME,
 * END_TIME and SCORE at cursor offsets 0 to 4 and bind indexes 1 to 5. The base class calls
 * createTable and dropTable for the schema, bindValues to fill insert and update statements,
 * readEntity to rebuild objects, and updateKeyAfterInsert to store the new row id. Every method
 * relies on the same column order, so a schema change must be made in all of them at once.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.olddataupload.bean.Userpaper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "Userpaper", written in greenDAO 3's generated form. */
public class UserpaperDao extends AbstractDao<Userpaper, Long> {

    public static final String TABLENAME = "Userpaper";

    /**
     * Each Property's position is its cursor offset in readEntity; the last argument is the column
     * name used in queries.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PaperId = new Property(1, long.class, "paper_id", false, "PAPER_ID");
        public final static Property BeginTime = new Property(2, long.class, "begin_time", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(3, long.class, "end_time", false, "END_TIME");
        public final static Property Score = new Property(4, String.class, "score", false, "SCORE");
    }

    public UserpaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The two times are NOT NULL INTEGER columns filled from primitive longs; SCORE is TEXT and
     * may be NULL. The quoted mixed-case table name matches TABLENAME.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Userpaper\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"PAPER_ID\" INTEGER NOT NULL,\"BEGIN_TIME\" INTEGER NOT NULL,\"END_TIME\" INTEGER NOT NULL,\"SCORE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Userpaper\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Userpaper entity) {
        // The reused statement is cleared so a null id or score is bound as NULL instead of
        // keeping the last entity's value; a NULL _id lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getPaper_id());
        // Begin and end times are bound as plain longs, so the table holds whatever numbers the
        // entity has, with no conversion.
        stmt.bindLong(3, entity.getBegin_time());
        stmt.bindLong(4, entity.getEnd_time());
        String v4 = entity.getScore();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload; the indexes must match it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Userpaper entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getPaper_id());
        stmt.bindLong(3, entity.getBegin_time());
        stmt.bindLong(4, entity.getEnd_time());
        String v4 = entity.getScore();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Userpaper readEntity(Cursor cursor, int offset) {
        Userpaper entity = new Userpaper();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Userpaper entity, int offset) {
        // _id is read without a null check because stored rows always have a row id; SCORE alone
        // is checked so a NULL column stays null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPaper_id(cursor.getLong(offset + 1));
        entity.setBegin_time(cursor.getLong(offset + 2));
        entity.setEnd_time(cursor.getLong(offset + 3));
        entity.setScore(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Userpaper entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Userpaper entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Userpaper entity) {
        // Throws for a null entity, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
