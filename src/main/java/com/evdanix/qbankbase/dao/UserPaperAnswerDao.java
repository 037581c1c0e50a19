/*
 * Maps UserPaperAnswer entities to the user_paper_answer table. Properties fix each column's
 * position, the two binders write an entity into those positions, and readEntity reads them back
 * from a cursor at an offset. The CREATE statement, both binders and the reader must keep the same
 * five-column order (_id, PAPER_ID, TITLE_ID, ANSWER, STATE), or values land in the wrong fields.
 * A null id is left unbound so SQLite assigns one, and updateKeyAfterInsert copies it back to the
 * entity.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "user_paper_answer", written in greenDAO 3's generated form. */
public class UserPaperAnswerDao extends AbstractDao<UserPaperAnswer, Long> {

    public static final String TABLENAME = "user_paper_answer";

    public static class Properties {
        /**
         * Each ordinal is the column's index in query results, and _id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PaperId = new Property(1, long.class, "paperId", false, "PAPER_ID");
        public final static Property TitleId = new Property(2, long.class, "title_id", false, "TITLE_ID");
        public final static Property Answer = new Property(3, String.class, "answer", false, "ANSWER");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
    }

    public UserPaperAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, the statement fails when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_paper_answer\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"PAPER_ID\" INTEGER NOT NULL,\"TITLE_ID\" INTEGER NOT NULL,\"ANSWER\" TEXT,\"STATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_paper_answer\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPaperAnswer entity) {
        // Clears first because a slot not bound again keeps its old value; a null id or answer is
        // then sent as NULL.
        stmt.clearBindings();
        Long v0 = entity.getId();
        // Leaving the id NULL lets INTEGER PRIMARY KEY AUTOINCREMENT assign the next row id.
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getPaperId());
        stmt.bindLong(3, entity.getTitle_id());
        String v3 = entity.getAnswer();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        stmt.bindLong(5, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPaperAnswer entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        stmt.bindLong(2, entity.getPaperId());
        stmt.bindLong(3, entity.getTitle_id());
        String v3 = entity.getAnswer();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        stmt.bindLong(5, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as a null Long rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserPaperAnswer readEntity(Cursor cursor, int offset) {
        UserPaperAnswer entity = new UserPaperAnswer();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserPaperAnswer entity, int offset) {
        // The offset lets the entity start after other columns in a joined row, and each field
        // sits at the offset plus its Properties ordinal.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPaperId(cursor.getLong(offset + 1));
        entity.setTitle_id(cursor.getLong(offset + 2));
        // Only ANSWER is a nullable column, so it is the only one checked for NULL.
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserPaperAnswer entity, long rowId) {
        // rowId is the new row's id, written back so the entity can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserPaperAnswer entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserPaperAnswer entity) {
        // An entity with no id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class update existing rows by their key.
        return true;
    }
}
