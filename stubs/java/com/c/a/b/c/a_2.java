// Stand-in for the xUtils 2 style DB ColumnDbType (obfuscated com.c.a.b.c.a_2), served by no
// registry: the SQLite type of a column.
package com.c.a.b.c;

public enum a_2 {
    INTEGER, REAL, TEXT, BLOB
}
