// Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase. SQLCipher's native
// library does not load on the JVM, so this hands every call on to android.database.sqlite (the
// real SQLite under Robolectric), with the same flag values. It does not encrypt. It checks the key
// as SQLCipher does: a database remembers a hash of the key it was created with, in a one-row table
// of its own (cipher_key_check) that moves with the file; opening it with another key, or opening a
// file that is not a database (or a database that holds no key), throws
// net.sqlcipher.database.SQLiteException. The cipher pragmas (rawExecSQL "PRAGMA cipher_...") are
// taken and not applied; loadLibs has nothing to load.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseErrorHandler;

import java.io.File;
import java.security.MessageDigest;

import net.sqlcipher.Cursor;

public final class SQLiteDatabase {

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int NO_LOCALIZED_COLLATORS =
            android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS;
    public static final int CREATE_IF_NECESSARY =
            android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                         SQLiteQuery query);
    }

    // Keeps a file that will not open as it is (android's default handler would delete it).
    private static final DatabaseErrorHandler KEEP_FILE = dbObj -> { };

    private final android.database.sqlite.SQLiteDatabase db;
    private final CursorFactory factory;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db, CursorFactory factory) {
        this.db = db;
        this.factory = factory;
    }

    public static void loadLibs(Context context, File workingDir) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory,
                                              int flags) {
        return openDatabase(path, password, factory, flags, null);
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory,
                                              int flags, SQLiteDatabaseHook hook) {
        SQLiteDatabase database;
        try {
            database = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(
                    path, null, flags, KEEP_FILE), factory);
        } catch (RuntimeException e) {
            throw new SQLiteException(path + ": " + e.getMessage());
        }
        try {
            if (hook != null) {
                hook.preKey(database);
            }
            database.checkKey(password);
            if (hook != null) {
                hook.postKey(database);
            }
        } catch (RuntimeException e) {
            database.close();
            throw e instanceof SQLiteException ? e : new SQLiteException(path + ": " + e.getMessage());
        }
        return database;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password,
                                                      CursorFactory factory,
                                                      SQLiteDatabaseHook hook) {
        return openDatabase(path, password, factory, CREATE_IF_NECESSARY, hook);
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password,
                                                      CursorFactory factory,
                                                      SQLiteDatabaseHook hook) {
        return openOrCreateDatabase(file.getPath(), password, factory, hook);
    }

    /**
     * Unlike SQLCipher, which adds nothing to the schema, this stub creates a real table, so
     * cipher_key_check shows in sqlite_master and in any listing of the file's tables. A file
     * counts as empty when sqlite_master holds nothing but android_metadata. A read-only open of
     * such a file writes no check row and so fails as not keyed.
     */
    private void checkKey(String password) {
        String hash = hash(password);
        android.database.Cursor c = db.rawQuery(
                "SELECT (SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'),"
                + " (SELECT count(*) FROM sqlite_master WHERE name = 'cipher_key_check')", null);
        c.moveToFirst();
        boolean empty = c.getInt(0) == 0;
        boolean keyed = c.getInt(1) == 1;
        c.close();
        if (empty && !db.isReadOnly()) {
            db.execSQL("CREATE TABLE cipher_key_check(hash TEXT)");
            db.execSQL("INSERT INTO cipher_key_check(hash) VALUES (?)", new Object[] {hash});
            return;
        }
        if (!keyed) {
            throw new SQLiteException("file is not a database");
        }
        c = db.rawQuery("SELECT hash FROM cipher_key_check", null);
        boolean same = c.moveToFirst() && hash.equals(c.getString(0));
        c.close();
        if (!same) {
            throw new SQLiteException("file is not a database");
        }
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(password).getBytes("UTF-8"));
            StringBuilder text = new StringBuilder();
            for (byte b : digest) {
                text.append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Cursor wrap(android.database.Cursor cursor, String editTable) {
        SQLiteQuery query = new SQLiteQuery(cursor);
        return factory != null ? factory.newCursor(this, null, editTable, query)
                               : new SQLiteCursor(this, null, editTable, query);
    }

    public void rawExecSQL(String sql) {
        if (!sql.trim().toUpperCase().startsWith("PRAGMA CIPHER")) {
            db.execSQL(sql);
        }
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return wrap(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy),
                    table);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return wrap(db.rawQuery(sql, selectionArgs), null);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }
}
