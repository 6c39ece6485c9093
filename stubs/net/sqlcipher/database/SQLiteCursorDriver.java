// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteCursorDriver: an opaque type
// that a CursorFactory receives; the SQLiteDatabase stand-in hands in null.
package net.sqlcipher.database;

public interface SQLiteCursorDriver {
}
