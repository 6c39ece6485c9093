// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteCursor: the cursor over a
// query's result, wrapping the android.database.Cursor that the SQLiteDatabase stand-in got.
package net.sqlcipher.database;

import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteCursor extends CursorWrapper implements Cursor {

    public SQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                        SQLiteQuery query) {
        super(query.cursor);
    }
}
