// Stand-in for SQLCipher for Android's net.sqlcipher.MatrixCursor: an in-memory cursor, handed on
// to android.database.MatrixCursor.
package net.sqlcipher;

public class MatrixCursor extends android.database.MatrixCursor implements Cursor {

    public MatrixCursor(String[] columnNames) {
        super(columnNames);
    }
}
