/*
 * Cursor factory that makes SQLCipher hand out DatabaseCursor objects, so each query's cursor
 * closes its database when it is closed.
 */
package com.Fenletia.Utils;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteCursorDriver;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQuery;

public final class DatabaseCursorFactory implements SQLiteDatabase.CursorFactory {
    public DatabaseCursorFactory() {
    }

    @Override
    public final Cursor newCursor(final SQLiteDatabase database,
                                  final SQLiteCursorDriver driver,
                                  final String editTable, final SQLiteQuery query) {
        // All four arguments pass straight through, and the factory keeps no state of its own.
        return new DatabaseCursor(database, driver,
                                  editTable, query);
    }
}
