// Stand-in for the xUtils 2 style DB ColumnConverter (obfuscated com.c.a.b.b.e), served by no
// registry: stores a field type that SQLite has no column for.
package com.c.a.b.b;

import android.database.Cursor;

import com.c.a.b.c.a_2;

public interface e {
    /** The field's value read from the cursor column. */
    Object b(Cursor cursor, int index);

    /** The field's value parsed from its text form. */
    Object b(String value);

    /** The value written to the column. */
    Object a(Object fieldValue);

    /** The column's SQLite type. */
    a_2 a();
}
