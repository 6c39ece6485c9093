// Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (its native library does not load on
// the JVM): the cursor type that net.sqlcipher.database hands out, an android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
