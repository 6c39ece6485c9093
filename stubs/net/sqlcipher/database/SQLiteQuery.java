// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteQuery: carries the result of a
// query run by the SQLiteDatabase stand-in (an android.database.Cursor) to a CursorFactory.
package net.sqlcipher.database;

public final class SQLiteQuery {

    final android.database.Cursor cursor;

    SQLiteQuery(android.database.Cursor cursor) {
        this.cursor = cursor;
    }
}
