package com.Fenletia.Utils;

import net.sqlcipher.database.SQLiteCursor;
import net.sqlcipher.database.SQLiteCursorDriver;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQuery;

public final class DatabaseCursor extends SQLiteCursor {

    final SQLiteDatabase database;

    public DatabaseCursor(final SQLiteDatabase paramSQLiteDatabase,
                          final SQLiteCursorDriver paramSQLiteCursorDriver,
                          final String paramString, final SQLiteQuery paramSQLiteQuery) {
        super(paramSQLiteDatabase, paramSQLiteCursorDriver, paramString, paramSQLiteQuery);
        database = paramSQLiteDatabase;
    }

    @Override
    public final void close() {
        super.close();
        if (database != null) {
            database.close();
        }
    }
}
