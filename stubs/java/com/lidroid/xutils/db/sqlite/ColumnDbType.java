// Stand-in for xUtils 2's DB ColumnDbType (com.lidroid.xutils), served by no registry: the SQLite
// type of a column.
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
