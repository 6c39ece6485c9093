// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabaseHook: called by the
// SQLiteDatabase stand-in before and after it checks the key.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
