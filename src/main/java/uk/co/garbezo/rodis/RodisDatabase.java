/*
 * Reads sighting records and recording files from the encrypted database. The constructor picks
 * the data directory and sets the shared static context. It then takes DatabaseSetup.getDeviceId
 * as the password and builds a DatabaseHelper, which creates the schema on first run.
 * getRecordings and getRecordingFiles each open a read-only handle, walk a cursor into list
 * objects and close everything. If an exception occurs, they return whatever was gathered.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.util.ArrayList;

import com.Fenletia.Utils.DatabaseSetup;
import com.Fenletia.Utils.StorageState;

import net.sqlcipher.database.SQLiteDatabase;

public final class RodisDatabase {
	/**
	 * Projection for RECORDER_DATA queries; the last entry aliases rowid as _id, the column name
	 * Android cursor adapters expect.
	 */
	static final String[] recorderDataColumns;
	/**
	 * Static, so every instance and DatabaseHelper share it, and each new RodisDatabase replaces
	 * it.
	 */
	static Context context;
	/**
	 * Projection for SPECIES_RECORDING_FILE queries, listed in table column order.
	 */
	static final String[] speciesFileColumns;
	String dataDirectory; // Directory where database file will be held -
	// initialised on creation of instance
	DatabaseHelper databaseHelper;
	protected String dbPassword; // Password string for database
	static {
		speciesFileColumns = (new String[] { "FILE_ID", "FILE_NAME", "COMMENT", "ENTRY_DATE" });
		recorderDataColumns = (new String[] { "FILE_ID", "TAXON_VERSION_KEY", "SCIENTIFIC_NAME", "COMMON_NAME",
				"SIGHTING_DATE", "LOCATION_NAME", "GRID_REFERENCE", "LATITUDE", "LONGITUDE", "SEX_STAGE", "ABUNDANCE",
				"RECORDER", "RECORD_TYPE", "COMMENTS", "TAXONOMY_GROUP_KEY", "ID", "ENTRY_DATE", "rowid AS _id" });
	}

	/**
	 * The default location is external storage under /RODIS/Data. The app's internal files
	 * directory is used only when external storage is neither readable nor writable.
	 */
	public RodisDatabase(final Context context) {
		dataDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RODIS/Data";
		final StorageState storageState = new StorageState();
		// The fallback applies only when both checks fail; storage that is readable but not
		// writable, or the reverse, still uses the external path.
		if (!storageState.isReadable() && !storageState.isWritable()) {
			dataDirectory = context.getFilesDir().getAbsolutePath() + "/RODIS/Data";
		}
		// This must be set before DatabaseHelper is built, because that constructor reads
		// RodisDatabase.context.
		RodisDatabase.context = context;
		dbPassword = DatabaseSetup.getDeviceId(RodisDatabase.context);
		databaseHelper = new DatabaseHelper(this);
	}

	/**
	 * Returns every RECORDER_DATA row as a SightingRecord, newest ENTRY_DATE first.
	 */
	public final RecordList getRecordings() {
		RecordList sightingRecordList;
		int count;

		sightingRecordList = new RecordList();
		// Any exception is logged, and the records added before it are returned, so callers get an
		// empty or partial list instead of an error.
		try {
			final SQLiteDatabase database = databaseHelper.openDatabase();
			final Cursor cursor = database.query("RECORDER_DATA", recorderDataColumns, null, null, null, null,
					RecorderDataColumn.ENTRY_DATE.toString() + " DESC");
			// Column positions are looked up once, before the loop, since they are the same for
			// every row.
			final int columnIndex = cursor.getColumnIndex(RecorderDataColumn.FILE_ID.toString());
			final int columnIndex1 = cursor.getColumnIndex(RecorderDataColumn.TAXON_VERSION_KEY.toString());
			final int columnIndex2 = cursor.getColumnIndex(RecorderDataColumn.SCIENTIFIC_NAME.toString());
			final int columnIndex3 = cursor.getColumnIndex(RecorderDataColumn.COMMON_NAME.toString());
			final int columnIndex4 = cursor.getColumnIndex(RecorderDataColumn.SIGHTING_DATE.toString());
			final int columnIndex5 = cursor.getColumnIndex(RecorderDataColumn.LOCATION_NAME.toString());
			final int columnIndex6 = cursor.getColumnIndex(RecorderDataColumn.GRID_REFERENCE.toString());
			final int columnIndex7 = cursor.getColumnIndex(RecorderDataColumn.LATITUDE.toString());
			final int columnIndex8 = cursor.getColumnIndex(RecorderDataColumn.LONGITUDE.toString());
			final int columnIndex9 = cursor.getColumnIndex(RecorderDataColumn.SEX_STAGE.toString());
			final int columnIndex10 = cursor.getColumnIndex(RecorderDataColumn.ABUNDANCE.toString());
			final int columnIndex11 = cursor.getColumnIndex(RecorderDataColumn.RECORDER.toString());
			final int columnIndex12 = cursor.getColumnIndex(RecorderDataColumn.RECORD_TYPE.toString());
			final int columnIndex13 = cursor.getColumnIndex(RecorderDataColumn.COMMENTS.toString());
			final int columnIndex14 = cursor.getColumnIndex(RecorderDataColumn.TAXONOMY_GROUP_KEY.toString());
			final int columnIndex15 = cursor.getColumnIndex(RecorderDataColumn.ID.toString());
			final int columnIndex16 = cursor.getColumnIndex(RecorderDataColumn.ENTRY_DATE.toString());

			// The loop reads the current row and then advances, so the cursor must start on the
			// first row; when the result is empty, count is 0 and no row is read.
			cursor.moveToFirst();

			count = cursor.getCount();
			if (count != 0) {
				for (int i = 0; i < count; i++) {

					final int fileId = cursor.getInt(columnIndex);
					final String taxonversionkey = cursor.getString(columnIndex1);
					final String scientificname = cursor.getString(columnIndex2);
					final String commonname = cursor.getString(columnIndex3);
					final long sightingDate = cursor.getLong(columnIndex4);
					final String locationName = cursor.getString(columnIndex5);
					final String gridRef = cursor.getString(columnIndex6);
					final Double latitude = cursor.getDouble(columnIndex7);
					final Double longitude = cursor.getDouble(columnIndex8);
					final String sexStage = cursor.getString(columnIndex9);
					final String abundance = cursor.getString(columnIndex10);
					final String recorder = cursor.getString(columnIndex11);
					final String recordType = cursor.getString(columnIndex12);
					final String comments = cursor.getString(columnIndex13);
					final String taxonGroup = cursor.getString(columnIndex14);
					// ID is read as a string from an integer column, and SQLite converts the
					// value, e.g. 7 becomes "7".
					final String ID = cursor.getString(columnIndex15);
					final long entryDate = cursor.getLong(columnIndex16);

					sightingRecordList.add(new SightingRecord(fileId, taxonversionkey, scientificname, commonname, sightingDate,
							locationName, gridRef, latitude.doubleValue(), longitude.doubleValue(), sexStage,
							abundance, recorder, recordType, comments, taxonGroup, ID, entryDate));

					cursor.moveToNext();
				}
			}
			cursor.close();
			database.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return sightingRecordList;
	}

	/**
	 * Returns every SPECIES_RECORDING_FILE row as a FileRecord, highest FILE_ID first, each
	 * flagged with whether any RECORDER_DATA row points at that file.
	 */
	public final RodisFileList getRecordingFiles() {
		RodisFileList sightingFileList;
		int count;
		Cursor recordsCursor;

		sightingFileList = new RodisFileList();
		// As in getRecordings, a failure is logged and the files gathered before it are returned.
		try {
			final SQLiteDatabase database = databaseHelper.openDatabase();
			final Cursor cursor = database.query("SPECIES_RECORDING_FILE", RodisDatabase.speciesFileColumns, null, null, null, null,
					RecorderDataColumn.FILE_ID.toString() + " DESC");
			final int columnIndex = cursor.getColumnIndex(RodisFileColumn.FILE_ID.toString());
			final int columnIndex2 = cursor.getColumnIndex(RodisFileColumn.FILE_NAME.toString());
			final int columnIndex3 = cursor.getColumnIndex(RodisFileColumn.COMMENT.toString());
			final int columnIndex4 = cursor.getColumnIndex(RodisFileColumn.ENTRY_DATE.toString());
			// Closing one of these cursors closes the database too, so they are closed after the loop.
			final ArrayList<Cursor> cursors = new ArrayList<Cursor>();
			cursor.moveToFirst();
			count = cursor.getCount();
			if (count != 0) {
				for (int i = 0; i < count; i++) {
					final int fileId = cursor.getInt(columnIndex);
					final String fileName = cursor.getString(columnIndex2);
					final String comment = cursor.getString(columnIndex3);
					final long entryDate = cursor.getLong(columnIndex4);
					boolean hasRecords;
					// One query per file finds its records by FILE_ID. The id is an int, so the
					// selection text is always numeric, e.g. (RECORDER_DATA.FILE_ID = 12).
					recordsCursor = database
							.query("RECORDER_DATA", RodisDatabase.recorderDataColumns,
									"(RECORDER_DATA.FILE_ID = " + String.valueOf(fileId) + ")", null, null, null,
									null);

					// One or more matching rows gives true; zero gives false.
					if (recordsCursor.getCount() > 0) {
						hasRecords = true;
					}

					else
						hasRecords = false;
					cursors.add(recordsCursor);

					sightingFileList.add(new FileRecord(fileId, fileName, comment, entryDate, hasRecords));
					cursor.moveToNext();
				}
			}
			// Per-file cursors are closed first, then the outer cursor, then the database.
			for (final Cursor fileCursor : cursors) {
				fileCursor.close();
			}
			cursor.close();
			database.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return sightingFileList;
	}
}
