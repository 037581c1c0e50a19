/*
 * Maps UserTitleWrong objects to rows of a three-column table (_id, PAPER_ID, TITLE_ID) and back
 * for the base class. createTable and dropTable handle the schema, bindValues fills statements,
 * readEntity rebuilds objects from cursor offsets 0 to 2, and updateKeyAfterInsert stores the
 * assigned row id. Both data columns are NOT NULL integers, so the id is the only value that can
 * be missing.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.olddataupload.bean.UserTitleWrong;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "user_title_wrong", written in greenDAO 3's generated form. */
public class UserTitleWrongDao extends AbstractDao<UserTitleWrong, Long> {

    public static final String TABLENAME = "user_title_wrong";

    /**
     * Property positions 0 to 2 are the cursor offsets readEntity uses and one less than the bind
     * indexes.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PaperId = new Property(1, long.class, "paper_id", false, "PAPER_ID");
        public final static Property TitleId = new Property(2, long.class, "title_id", false, "TITLE_ID");
    }

    public UserTitleWrongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The IF NOT EXISTS form makes a repeat call harmless; without it a second call on the same
     * database fails because the table exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_title_wrong\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"PAPER_ID\" INTEGER NOT NULL,\"TITLE_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_title_wrong\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTitleWrong entity) {
        // Clearing matters only for the id here: when it is null, slot 1 is left NULL so
        // AUTOINCREMENT picks the key instead of the previous entity's id being reused.
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getPaper_id());
        stmt.bindLong(3, entity.getTitle_id());
    }

    /**
     * Same bindings as the DatabaseStatement overload; keep the indexes identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTitleWrong entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getPaper_id());
        stmt.bindLong(3, entity.getTitle_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserTitleWrong readEntity(Cursor cursor, int offset) {
        UserTitleWrong entity = new UserTitleWrong();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserTitleWrong entity, int offset) {
        // No null checks are needed: _id always holds the row id and both other columns are NOT
        // NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPaper_id(cursor.getLong(offset + 1));
        entity.setTitle_id(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserTitleWrong entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserTitleWrong entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserTitleWrong entity) {
        // A null entity throws here, while getKey answers null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
