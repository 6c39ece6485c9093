/*
 * SQLCipher cursor that owns its database: closing the cursor also closes the database it was
 * opened on.
 */
package com.Fenletia.Utils;

import net.sqlcipher.database.SQLiteCursor;
import net.sqlcipher.database.SQLiteCursorDriver;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQuery;

public final class DatabaseCursor extends SQLiteCursor {

    final SQLiteDatabase database;

    public DatabaseCursor(final SQLiteDatabase database,
                          final SQLiteCursorDriver driver,
                          final String editTable, final SQLiteQuery query) {
        super(database, driver, editTable, query);
        this.database = database;
    }

    @Override
    public final void close() {
        // The cursor closes first, then its database, so no other code may go on using that
        // database handle once this cursor is closed.
        super.close();
        if (database != null) {
            database.close();
        }
    }
}
