// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils), served by no registry: stores annotated
// beans in SQLite. A bean class is one table (@Table, else its class name with '.' -> '_'); each
// non-static, non-transient field of a storable type (or one with a converter registered in
// ColumnConverterFactory) is a column (@Column, else its name). The primary key is the field marked
// @Id, else the one named "id" or "_id"; an int/long key is assigned by SQLite when it is 0, unless
// marked @NoAutoIncrement. Only the members the app calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    /** Called when the stored version differs from the one asked for. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    private final SQLiteDatabase database;
    private boolean debug;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) the database file; a relative name lives in the app's database folder. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null) {
            File file = dbName.startsWith(File.separator) ? new File(dbName) : context.getDatabasePath(dbName);
            file.getParentFile().mkdirs();
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(dbName, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // On a version change with no listener, the library drops every table before storing
            // the new version. Here the tables stay as they are and only the stored number
            // changes. A new file, whose stored version is 0, just takes the version in both.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** Logs each statement. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Writes of several beans go in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void execNonQuery(String sql) throws DbException {
        log(sql);
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public boolean tableIsExist(Class<?> type) throws DbException {
        Table table = table(type);
        try {
            return DatabaseUtils.longForQuery(database,
                    "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table.name}) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        Table table = table(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Column column = table.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(column.name).append("\" ").append(column.dbType);
            if (column == table.id) {
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        execNonQuery(sql.append(')').toString());
    }

    /**
     * insert writes the SQLite-assigned key back into the bean whenever an auto-increment key is
     * 0, so plain save binds the key here too. In the library, save leaves the bean's key as it
     * was.
     */
    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    /** Saves and puts the key SQLite assigned into the bean. */
    public boolean saveBindingId(Object entity) throws DbException {
        return insert(entity, false) != -1;
    }

    /** Replaces the row with the bean's key, or adds it. */
    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, true);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                insert(entity, true);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    /** Writes the named columns (all when none are named) of the row with the bean's key. */
    public void update(Object entity, String... columnNames) throws DbException {
        Table table = table(entity.getClass());
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        ContentValues values = new ContentValues();
        for (Column column : table.columns) {
            if (column == table.id) {
                continue;
            }
            if (columnNames.length == 0 || contains(columnNames, column.name)) {
                column.put(values, entity);
            }
        }
        log("UPDATE " + table.name + " " + values);
        try {
            database.update('"' + table.name + '"', values, '"' + table.id.name + "\"=?", new String[]{table.idArg(entity)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Removes the row with the bean's key. */
    public void delete(Object entity) throws DbException {
        Table table = table(entity.getClass());
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        log("DELETE FROM " + table.name + " WHERE id=" + table.idArg(entity));
        try {
            database.delete('"' + table.name + '"', '"' + table.id.name + "\"=?", new String[]{table.idArg(entity)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> type) throws DbException {
        if (tableIsExist(type)) {
            execNonQuery("DELETE FROM \"" + table(type).name + "\"");
        }
    }

    /** The first row of the table, or null. */
    public <T> T findFirst(Class<T> type) throws DbException {
        List<T> list = query(Selector.from(type), " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first row matching the selector, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every row matching the selector (null when the table does not exist yet). */
    public <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return query(selector, "");
    }

    /** The rows matching the selector. */
    public long count(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return 0;
        }
        String sql = "SELECT COUNT(*) FROM \"" + table(selector.getEntityType()).name + '"' + where(selector);
        log(sql);
        try {
            return DatabaseUtils.longForQuery(database, sql, selector.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- internals

    private long insert(Object entity, boolean replace) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        ContentValues values = new ContentValues();
        boolean assignId = table.autoIncrement && table.id.isZero(entity);
        for (Column column : table.columns) {
            if (column == table.id && assignId) {
                continue;
            }
            column.put(values, entity);
        }
        log((replace ? "REPLACE INTO " : "INSERT INTO ") + table.name + " " + values);
        long rowId;
        try {
            rowId = replace
                    ? database.replaceOrThrow('"' + table.name + '"', null, values)
                    : database.insertOrThrow('"' + table.name + '"', null, values);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        if (assignId && rowId != -1) {
            table.id.set(entity, rowId);
        }
        return rowId;
    }

    private static String where(Selector selector) {
        String where = selector.getWhere();
        return where.isEmpty() ? "" : " WHERE " + where;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        List<T> result = new ArrayList<>();
        if (!tableIsExist(selector.getEntityType())) {
            return result;
        }
        Table table = table(selector.getEntityType());
        String sql = "SELECT * FROM \"" + table.name + '"' + where(selector) + limit;
        log(sql);
        try (Cursor cursor = database.rawQuery(sql, selector.getArgs())) {
            while (cursor.moveToNext()) {
                Object entity = table.newInstance();
                for (Column column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0) {
                        column.read(cursor, index, entity);
                    }
                }
                result.add((T) entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    private void log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    private static Table table(Class<?> type) throws DbException {
        synchronized (TABLES) {
            Table table = TABLES.get(type);
            if (table == null) {
                table = new Table(type);
                TABLES.put(type, table);
            }
            return table;
        }
    }

    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Column> columns = new ArrayList<>();
        Column id;
        boolean autoIncrement;

        Table(Class<?> type) throws DbException {
            this.type = type;
            com.lidroid.xutils.db.annotation.Table table = type.getAnnotation(com.lidroid.xutils.db.annotation.Table.class);
            name = table != null ? table.name() : type.getName().replace('.', '_');
            Column named = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    String dbType = Column.dbType(field.getType());
                    // Only Java's transient modifier keeps a field out here. A field marked with
                    // the library's own @Transient annotation is still stored as a column, while
                    // the library skips it.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || dbType == null) {
                        continue;
                    }
                    Column column = new Column(field, dbType);
                    columns.add(column);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = column;
                    } else if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        named = column;
                    }
                }
            }
            if (id == null) {
                id = named;
            }
            if (id == null) {
                throw new DbException("no id field in " + type.getName());
            }
            Class<?> idType = id.field.getType();
            autoIncrement = !id.field.isAnnotationPresent(NoAutoIncrement.class)
                    && (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
        }

        Object newInstance() throws DbException {
            try {
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Exception e) {
                throw new DbException(e);
            }
        }

        String idArg(Object entity) {
            return String.valueOf(id.get(entity));
        }
    }

    private static final class Column {
        final Field field;
        final String name;
        final String dbType;
        final ColumnConverter converter;

        Column(Field field, String dbType) {
            this.field = field;
            field.setAccessible(true);
            com.lidroid.xutils.db.annotation.Column column = field.getAnnotation(com.lidroid.xutils.db.annotation.Column.class);
            name = column != null ? column.column() : field.getName();
            this.dbType = dbType;
            converter = ColumnConverterFactory.getColumnConverter(field.getType());
        }

        /** The SQLite type for a field type, or null when it cannot be stored. */
        static String dbType(Class<?> t) {
            ColumnConverter converter = ColumnConverterFactory.getColumnConverter(t);
            if (converter != null) {
                return converter.getColumnDbType().name();
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            }
            return t == byte[].class ? "BLOB" : null;
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean isZero(Object entity) {
            Object value = get(entity);
            return value == null || ((Number) value).longValue() == 0;
        }

        void set(Object entity, long rowId) {
            try {
                Class<?> t = field.getType();
                field.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void put(ContentValues values, Object entity) {
            Object value = get(entity);
            if (converter != null && value != null) {
                value = converter.fieldValue2ColumnValue(value);
            }
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Character) {
                values.put(name, value.toString());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else if (value instanceof Number) {
                Number n = (Number) value;
                if (value instanceof Float || value instanceof Double) {
                    values.put(name, n.doubleValue());
                } else {
                    values.put(name, n.longValue());
                }
            } else {
                values.put(name, value.toString());
            }
        }

        void read(Cursor cursor, int index, Object entity) {
            Class<?> t = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (t.isPrimitive()) {
                    return;
                }
                value = null;
            } else if (converter != null) {
                value = converter.getFieldValue(cursor, index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                value = s.isEmpty() ? null : s.charAt(0);
            } else if (t == byte[].class) {
                value = cursor.getBlob(index);
            } else {
                value = cursor.getString(index);
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
