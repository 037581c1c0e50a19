/*
 * Maps UserPaperAnswerItem objects to rows of a four-column table and back, for the base class to
 * call: createTable and dropTable manage the schema, bindValues fills insert and update
 * statements, readKey and readEntity rebuild objects from cursor rows, and updateKeyAfterInsert
 * writes the new row id back. All these methods share one column order: _id, PAPER_ID, ANSWER_ID
 * and CONTENT sit at cursor offsets 0 to 3 and bind positions 1 to 4. A column added or moved must
 * change every method together.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswerItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "user_paper_answer_item", written in greenDAO 3's generated form. */
public class UserPaperAnswerItemDao extends AbstractDao<UserPaperAnswerItem, Long> {

    public static final String TABLENAME = "user_paper_answer_item";

    /**
     * Each Property's first argument is its column position, which equals the cursor offset read
     * in readEntity and is one less than the bind index in bindValues. The last argument is the
     * SQL column name used when queries are built from these constants.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PaperId = new Property(1, long.class, "paperId", false, "PAPER_ID");
        public final static Property AnswerId = new Property(2, long.class, "answer_id", false, "ANSWER_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    }

    public UserPaperAnswerItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, a second call on a database that already has the table does nothing
     * instead of failing. PAPER_ID and ANSWER_ID are NOT NULL and come from primitive long
     * getters, so they always get a value; only CONTENT may be NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_paper_answer_item\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"PAPER_ID\" INTEGER NOT NULL,\"ANSWER_ID\" INTEGER NOT NULL,\"CONTENT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_paper_answer_item\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPaperAnswerItem entity) {
        // The statement is reused across entities, so bindings are cleared first. A null id or
        // content then leaves its slot NULL instead of keeping the previous entity's value, and a
        // NULL _id lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getPaperId());
        stmt.bindLong(3, entity.getAnswer_id());
        String v3 = entity.getContent();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    /**
     * Binds the same values at the same indexes as the DatabaseStatement version, for the platform
     * statement type; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPaperAnswerItem entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getPaperId());
        stmt.bindLong(3, entity.getAnswer_id());
        String v3 = entity.getContent();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserPaperAnswerItem readEntity(Cursor cursor, int offset) {
        UserPaperAnswerItem entity = new UserPaperAnswerItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserPaperAnswerItem entity, int offset) {
        // _id is read without the null check readKey uses, because an INTEGER PRIMARY KEY column
        // holds the row id and is never NULL in a stored row. CONTENT is checked so that a NULL
        // column stays null in the entity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPaperId(cursor.getLong(offset + 1));
        entity.setAnswer_id(cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserPaperAnswerItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserPaperAnswerItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserPaperAnswerItem entity) {
        // Unlike getKey, this dereferences the entity directly, so a null entity throws rather
        // than yielding false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
