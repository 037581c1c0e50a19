// Stand-in for xUtils 2's DB ColumnConverter (com.lidroid.xutils), served by no registry: stores a
// field type that SQLite has no column for.
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

public interface ColumnConverter {
    /** The field's value read from the cursor column. */
    Object getFieldValue(Cursor cursor, int index);

    /** The field's value parsed from its text form. */
    Object getFieldValue(String value);

    /** The value written to the column. */
    Object fieldValue2ColumnValue(Object fieldValue);

    /** The column's SQLite type. */
    ColumnDbType getColumnDbType();
}
