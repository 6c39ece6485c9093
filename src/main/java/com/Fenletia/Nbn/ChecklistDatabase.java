/*
 * Stores named checklists and the taxon version keys listed in them, in an encrypted SQLCipher
 * database with a header table and a detail table. The constructor picks the data directory,
 * fetches the encryption key and builds the opener, which creates the file and tables on first
 * use. Every method except insertDetail opens its own connection through the opener, runs one
 * query, insert or delete, and closes it again. insertDetail writes through the shared connection
 * that open() sets, so open() must come first and close() after. getDetails, getAllHeaders and
 * hasHeaders catch exceptions and return what they have.
 */
package com.Fenletia.Nbn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.Fenletia.Utils.DatabaseSetup;
import com.Fenletia.Utils.StorageState;

import net.sqlcipher.database.SQLiteDatabase;

public final class ChecklistDatabase {

    /**
     * Default folder on external storage; the constructor swaps it for a folder under private app
     * files when that storage is unusable. It must be final before the opener is built, because
     * the opener reads it.
     */
    String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RODIS/Taxon";

    public ChecklistDatabase(Context context) {

        // fall back to private app storage when external storage is unavailable
        StorageState ss = new StorageState();
        // The empty branch keeps the external path when storage is either readable or writable;
        // only when both checks fail does dataDir change.
        if (ss.isReadable() || ss.isWritable()) {
        } else {
            String privateFilesPath = context.getFilesDir().getAbsolutePath();
            dataDir = privateFilesPath + "/RODIS/Data";
        }

        // Order matters: the opener's constructor reads appContext and encryptionKey, so both must
        // be set before it is created.
        appContext = context;
        encryptionKey = DatabaseSetup.getDatabaseKey(appContext);
        opener = new ChecklistDatabaseOpener(this);
    }

    /**
     * Key passed to every open call, filled from DatabaseSetup in the constructor.
     */
    protected String encryptionKey;

    /**
     * Writes one checklist and taxon pair through the shared connection, so open() must have run
     * first. Because the pair is the table's primary key, inserting the same pair twice fails
     * rather than adding a second row, and insert then returns -1 instead of a row id.
     */
    public long insertDetail(ChecklistDetail aDetail) {

        ContentValues values = new ContentValues();
        values.put(DetailColumn.CHECKLIST_ID.toString(), aDetail.checklistId);
        values.put(DetailColumn.TAXON_VERSION_KEY.toString(), aDetail.taxonVersionKey);

        return database.insert(TABLE_CHECKLIST_DETAIL, "", values);

    }

    /**
     * Returns the rows of one checklist sorted by taxon version key. It returns an empty list when
     * there are none, and the rows already read when an exception is thrown.
     */
    public ChecklistDetailList getDetails(int checklistId) {

        ChecklistDetailList aList = new ChecklistDetailList();

        try {
            SQLiteDatabase db = opener.openReadOnly();

            // The id is an int, so it is concatenated straight into the where clause with no
            // quoting or bound argument.
            String where = "(" + DetailColumn.CHECKLIST_ID.toString() + " = " + checklistId + ")";
            String orderBy = DetailColumn.TAXON_VERSION_KEY.toString() + " ASC";

            Cursor cursor = db.query(TABLE_CHECKLIST_DETAIL, DETAIL_COLUMNS, where, null, null, null, orderBy);

            int idIndex = cursor.getColumnIndex(DetailColumn.CHECKLIST_ID.toString());
            int versionKeyIndex = cursor.getColumnIndex(DetailColumn.TAXON_VERSION_KEY.toString());

            // The loop runs exactly getCount() times, reading the current row and then advancing,
            // so each row is added once.
            cursor.moveToFirst();
            int count = cursor.getCount();
            // No rows: the cursor and connection are closed here because the method returns before
            // the normal close below.
            if (count == 0) {
                cursor.close();
                db.close();
                return aList;
            }

            for (int x = 0; x < count; x++) {
                int currentId = cursor.getInt(idIndex);
                String currentKey = cursor.getString(versionKeyIndex);
                ChecklistDetail aDetail = new ChecklistDetail(currentId, currentKey);
                aList.add(aDetail);
                cursor.moveToNext();
            }

            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return aList;
    }

    /**
     * Finds a header by exact name, passed as a bound argument. When no row matches it returns a
     * placeholder with id 0 and an empty name; when several match, only the first row the query
     * yields is used.
     */
    public ChecklistHeader getHeaderByName(String name) {

        SQLiteDatabase db = opener.openReadOnly();
        String where = "(" + HeaderColumn.CHECKLIST_NAME.toString() + " = ?)";

        Cursor cursor = db.query(TABLE_CHECKLIST_HEADER, HEADER_COLUMNS, where, new String[]{String.valueOf(name)},
                null, null, null);
        if (cursor.getCount() == 0) return (new ChecklistHeader(0, ""));

        int idIndex = cursor.getColumnIndex(HeaderColumn.CHECKLIST_ID.toString());
        int nameIndex = cursor.getColumnIndex(HeaderColumn.CHECKLIST_NAME.toString());

        cursor.moveToFirst();
        int aId = cursor.getInt(idIndex);
        String aName = cursor.getString(nameIndex);

        ChecklistHeader aHeader = new ChecklistHeader(aId, aName);
        db.close();

        return aHeader;

    }

    /**
     * Opens the shared read-write connection used by insertDetail; release it with close().
     */
    public void open() {
        database = opener.openReadWrite();
    }

    /**
     * Detail rows go before the header row, so no details are left referring to a checklist id
     * that no longer has a header.
     */
    public void deleteChecklist(ChecklistHeader aList) {

        SQLiteDatabase db = opener.openReadWrite();
        String where = "(" + DetailColumn.CHECKLIST_ID.toString() + " = " + aList.checklistId + ")";
        db.delete(TABLE_CHECKLIST_DETAIL, where, null);

        where = "(" + HeaderColumn.CHECKLIST_ID.toString() + " = " + aList.checklistId + ")";
        db.delete(TABLE_CHECKLIST_HEADER, where, null);
        db.close();
    }

    /**
     * Only the name is written. The id comes from the AUTOINCREMENT key and is returned as the new
     * row id. Names are not checked for duplicates.
     */
    public long insertHeader(ChecklistHeader aList) {

        SQLiteDatabase db = opener.openReadWrite();
        ContentValues values = new ContentValues();
        values.put(HeaderColumn.CHECKLIST_NAME.toString(), aList.checklistName);
        long answer = db.insert(TABLE_CHECKLIST_HEADER, "", values);
        db.close();
        return answer;
    }

    /**
     * Unlike getHeaderByName there is no empty-result check, so the id passed must exist.
     */
    public ChecklistHeader getHeaderById(int checklistId) {

        SQLiteDatabase db = opener.openReadOnly();
        String where = "(" + HeaderColumn.CHECKLIST_ID.toString() + " = " + checklistId + ")";

        Cursor cursor = db.query(TABLE_CHECKLIST_HEADER, HEADER_COLUMNS, where, null, null, null, null);

        int idIndex = cursor.getColumnIndex(HeaderColumn.CHECKLIST_ID.toString());
        int nameIndex = cursor.getColumnIndex(HeaderColumn.CHECKLIST_NAME.toString());

        cursor.moveToFirst();
        int aId = cursor.getInt(idIndex);
        String aName = cursor.getString(nameIndex);

        ChecklistHeader aHeader = new ChecklistHeader(aId, aName);
        db.close();

        return aHeader;

    }

    /**
     * Closes only the shared connection from open(); the per-call connections are closed inside
     * their own methods.
     */
    public void close() {
        if (database != null) database.close();
    }

    /**
     * Deletes the one detail row of that checklist and taxon key.
     */
    public void deleteDetail(ChecklistDetail aDetail) {

        SQLiteDatabase db = opener.openReadWrite();
        String where = "(" + DetailColumn.CHECKLIST_ID.toString() + " = " + aDetail.checklistId
                + " AND " + DetailColumn.TAXON_VERSION_KEY.toString() + " = ?)";
        db.delete(TABLE_CHECKLIST_DETAIL, where, new String[]{aDetail.taxonVersionKey});
        db.close();

    }

    /**
     * Projection for every header query: id first, then name.
     */
    static final String[] HEADER_COLUMNS = new String[]{
            HeaderColumn.CHECKLIST_ID.toString(),
            HeaderColumn.CHECKLIST_NAME.toString()
    };

    /**
     * Returns all headers sorted by name. The list is empty when there are none or when the query
     * throws.
     */
    public ChecklistHeaderList getAllHeaders() {

        ChecklistHeaderList aList = new ChecklistHeaderList();

        try {
            SQLiteDatabase db = opener.openReadOnly();

            String orderBy = HeaderColumn.CHECKLIST_NAME.toString() + " ASC";
            Cursor cursor = db.query(TABLE_CHECKLIST_HEADER, HEADER_COLUMNS, null, null, null, null, orderBy);

            int idIndex = cursor.getColumnIndex(HeaderColumn.CHECKLIST_ID.toString());
            int nameIndex = cursor.getColumnIndex(HeaderColumn.CHECKLIST_NAME.toString());

            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count == 0) {
                cursor.close();
                db.close();
                return aList;
            }

            for (int x = 0; x < count; x++) {
                int currentId = cursor.getInt(idIndex);
                String currentName = cursor.getString(nameIndex);
                ChecklistHeader aHeader = new ChecklistHeader(currentId, currentName);
                aList.add(aHeader);
                cursor.moveToNext();
            }

            cursor.close();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return aList;
    }

    /**
     * True when at least one header row exists; false when the table is empty or the query throws.
     */
    public boolean hasHeaders() {

        boolean answer = false;
        try {
            SQLiteDatabase db = opener.openReadOnly();

            String orderBy = HeaderColumn.CHECKLIST_NAME.toString() + " ASC";
            Cursor cursor = db.query(TABLE_CHECKLIST_HEADER, HEADER_COLUMNS, null, null, null, null, orderBy);

            if (cursor.getCount() != 0) answer = true;
            cursor.close();

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * File name that the opener joins to dataDir on every open.
     */
    static final String CHECKLIST_DATABASE_NAME = "CHECKLIST_DATABASE.sqlite";
    static final String TABLE_CHECKLIST_HEADER = "CHECKLIST_HEADER";
    static final String TABLE_CHECKLIST_DETAIL = "CHECKLIST_DETAIL";

    /**
     * Shared connection set by open(), used by insertDetail and released by close(). It is null
     * until open() runs.
     */
    SQLiteDatabase database;

    /**
     * Static so the opener's constructor can reach it; each new ChecklistDatabase overwrites it.
     */
    static Context appContext;

    ChecklistDatabaseOpener opener;

    /**
     * Projection for detail queries: checklist id first, then taxon version key.
     */
    static final String[] DETAIL_COLUMNS = new String[]{
            DetailColumn.CHECKLIST_ID.toString(),
            DetailColumn.TAXON_VERSION_KEY.toString()
    };

}
