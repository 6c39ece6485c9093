// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteException: thrown by the
// net.sqlcipher.database stand-in when a database will not open, or its key is wrong.
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {

    public SQLiteException(String message) {
        super(message);
    }
}
