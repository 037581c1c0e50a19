/*
 * Maps Users objects to rows of a two-column table (_id and VIP) and back. The base class calls
 * createTable and dropTable for the schema, bindValues to fill statements at indexes 1 and 2,
 * readEntity to rebuild an object from cursor offsets 0 and 1, and updateKeyAfterInsert to store
 * the new row id.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.bean.Users;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "USERS", written in greenDAO 3's generated form. */
public class UsersDao extends AbstractDao<Users, Long> {

    public static final String TABLENAME = "USERS";

    /**
     * Property positions 0 and 1 are the cursor offsets readEntity reads.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vip = new Property(1, String.class, "vip", false, "VIP");
    }

    public UsersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * VIP is TEXT with no NOT NULL, so a user row may have no VIP value.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USERS\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"VIP\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Users entity) {
        // Clearing first means a null id or VIP binds as NULL rather than the previous entity's
        // value; a NULL _id lets SQLite pick the key.
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getVip();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Users entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getVip();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Users readEntity(Cursor cursor, int offset) {
        Users entity = new Users();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Users entity, int offset) {
        // _id is always present in a stored row; VIP is checked so NULL becomes null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setVip(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(Users entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Users entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Users entity) {
        // A null entity throws here; getKey returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
