/*
 * Creates and opens the encrypted checklist database file for its owning ChecklistDatabase. The
 * constructor loads the SQLCipher native libraries and makes the data folder. On a first run, when
 * the file does not exist yet, it creates the header and detail tables, then closes that
 * connection. After that, openReadOnly and openReadWrite each open a new connection to the same
 * path with the owner's key and hand it to the caller to close.
 */
package com.Fenletia.Nbn;

import android.util.Log;

import com.Fenletia.Utils.DatabaseCursorFactory;
import com.Fenletia.Utils.DatabaseSetup;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

final class ChecklistDatabaseOpener {

    java.io.File databaseFile;

    private SQLiteDatabase database;

    public ChecklistDatabaseOpener(final ChecklistDatabase owner) {

        this.owner = owner;

        DatabaseSetup db = new DatabaseSetup(ChecklistDatabase.appContext);

        File databaseFolder = new File(db.getSystemPath());
        // The native libraries must be loaded before any SQLCipher open call below.
        SQLiteDatabase.loadLibs(ChecklistDatabase.appContext, databaseFolder);

        // databaseFile first names the folder so mkdirs can create it, then is reassigned to the
        // database file inside it.
        databaseFile = new File(owner.dataDir);
        Log.d("Checklist Database", "Ini - " + ChecklistDatabase.CHECKLIST_DATABASE_NAME);
        databaseFile.mkdirs();

        databaseFile = new File(owner.dataDir + java.io.File.separator + ChecklistDatabase.CHECKLIST_DATABASE_NAME);

        boolean needTables;

        // Existence is tested before openOrCreateDatabase, which would create the file; this is
        // the only signal that the tables still need creating.
        if (databaseFile.exists()) {
            needTables = false;
        } else
            needTables = true;

        database = SQLiteDatabase.openOrCreateDatabase(databaseFile,
                owner.encryptionKey, new DatabaseCursorFactory(),
                DatabaseSetup.hook);

        if (needTables) {

            database.execSQL("CREATE TABLE "
                    + ChecklistDatabase.TABLE_CHECKLIST_HEADER
                    + "("
                    + HeaderColumn.CHECKLIST_ID.name()
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + HeaderColumn.CHECKLIST_NAME.name()
                    + " TEXT"
                    + ")");
            // The pair of checklist id and taxon version key is the primary key, so a taxon
            // appears at most once in each checklist.
            database.execSQL("CREATE TABLE "
                    + ChecklistDatabase.TABLE_CHECKLIST_DETAIL
                    + "("
                    + DetailColumn.CHECKLIST_ID.name()
                    + " INTEGER REFERENCES "
                    + ChecklistDatabase.TABLE_CHECKLIST_HEADER
                    + "("
                    + HeaderColumn.CHECKLIST_ID.name()
                    + "), "
                    + DetailColumn.TAXON_VERSION_KEY.name()
                    + " TEXT, PRIMARY KEY("
                    + DetailColumn.CHECKLIST_ID.name()
                    + ", "
                    + DetailColumn.TAXON_VERSION_KEY.name() + ")" + ")");

        }

        database.close();
    }

    final ChecklistDatabase owner;

    /**
     * Each call replaces the stored connection field with a new connection; the caller owns and
     * closes the returned one.
     */
    public SQLiteDatabase openReadOnly() {

        database = SQLiteDatabase.openDatabase(owner.dataDir
                        + File.separator + ChecklistDatabase.CHECKLIST_DATABASE_NAME,
                owner.encryptionKey, new DatabaseCursorFactory(),
                SQLiteDatabase.OPEN_READONLY);

        return database;
    }

    public SQLiteDatabase openReadWrite() {

        database = SQLiteDatabase.openDatabase(owner.dataDir
                        + File.separator + ChecklistDatabase.CHECKLIST_DATABASE_NAME,
                owner.encryptionKey, new DatabaseCursorFactory(),
                SQLiteDatabase.OPEN_READWRITE);

        return database;
    }

}
