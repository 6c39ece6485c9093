/*
 * Stores and reads sighting records and recording files in an SQLCipher database, using two
 * tables: RECORDER_DATA holds one row per sighting, and SPECIES_RECORDING_FILE holds one row per
 * recording file that those rows point to through FILE_ID. Most methods open their own connection
 * from databaseHelper, run one query or write, copy cursor rows into SightingRecord or FileRecord
 * objects, and close the connection again. insertRecord is the exception: it writes through the
 * shared sqliteDatabase field, so openDatabase must run before it and closeDatabase after.
 * Deleting a record or a file also removes its folder through FileStorage, and several reads take
 * the current file id from FilePrefs rather than from a parameter.
 */
package uk.co.garbezo.rodis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.util.ArrayList;

import com.Fenletia.Nbn.DictionaryDataSource;
import com.Fenletia.Nbn.TaxonGroup;
import com.Fenletia.Nbn.TaxonGroupList;
import com.Fenletia.Utils.DatabaseSetup;
import com.Fenletia.Utils.StorageState;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Each instance owns one helper and at most one long-lived connection in sqliteDatabase, while the
 * context in appContext is static and so shared by every instance.
 */
public final class RecordDatabase
{
	/**
	 * Static, so each new instance replaces the context seen by all instances; deleteRecord and
	 * deleteRecordingFile hand it to FileStorage, and the constructor passes it to the key lookup
	 * and the dictionary source.
	 */
	static Context appContext;
	/**
	 * Only set when the constructor is called with setupNBN true, and closed again straight after
	 * the taxon groups are read from it.
	 */
	DictionaryDataSource nbnHelper;
	/**
	 * Filled in the constructor from DatabaseSetup, using the stored context, before
	 * databaseHelper is created.
	 */
	protected String databaseKey;
	/**
	 * Defaults to RODIS/Data under external storage; the constructor swaps it for the same
	 * relative path under the app's internal files directory when external storage is neither
	 * readable nor writable.
	 */
	String dataDirectory = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + "RODIS/Data";
	/**
	 * Null unless the constructor loads the groups; loadRecordsOrdered with an empty order walks
	 * this list to turn each record's group key into its group name.
	 */
	TaxonGroupList nbnTaxonNames;
	/**
	 * Long-lived connection that only openDatabase sets and only insertRecord writes through; it
	 * stays null until openDatabase runs.
	 */
	SQLiteDatabase sqliteDatabase;

	// The declaration of the columns of the database(s)
	// needed for the queries on the tables
	// - these are not necessarily all the columns in the tables.
	static final String[] recordColumns =
	{ "FILE_ID", "TAXON_VERSION_KEY", "SCIENTIFIC_NAME", "COMMON_NAME",
			"SIGHTING_DATE", "LOCATION_NAME", "GRID_REFERENCE", "LATITUDE",
			"LONGITUDE", "SEX_STAGE", "ABUNDANCE", "RECORDER", "RECORD_TYPE",
			"COMMENTS", "TAXONOMY_GROUP_KEY", "ID", "ENTRY_DATE",
			"rowid AS _id" };

	/**
	 * Columns read from SPECIES_RECORDING_FILE by getRecordingFile and getRecordingFiles; the rows
	 * are copied into FileRecord objects, so no _id alias is listed here.
	 */
	static final String[] fileColumns =
			{ "FILE_ID", "FILE_NAME", "COMMENT", "ENTRY_DATE" };

	/**
	 * Source of every per-call connection through openReadOnly and openReadWrite; it receives this
	 * instance when it is built in the constructor.
	 */
	SightingDatabase databaseHelper;

	// Constructor for the Record Database Class.
	// Takes the caller context and optionally loads the NBN taxon groups.
	public RecordDatabase(Context context, boolean setupNBN)
	{
		// The fallback happens only when both checks fail, so storage that can be read but not
		// written keeps the external path.
		StorageState storageState = new StorageState();
		if (!storageState.isReadable() && !storageState.isWritable())
		{
			// fallback to internal storage.
			String filesDir = context.getFilesDir().getAbsolutePath();
			dataDirectory = filesDir + "/" + "RODIS/Data";
		}
		// Stored before the key lookup on the next line, which reads the context back through this
		// static field.
		RecordDatabase.appContext = context;
		databaseKey = DatabaseSetup.getDatabaseKey(RecordDatabase.appContext);
		// Built after dataDirectory, appContext and databaseKey are assigned; nbnHelper and
		// nbnTaxonNames are still null when the helper receives this instance.
		databaseHelper = new SightingDatabase(this);

		// With setupNBN false, nbnHelper and nbnTaxonNames stay null, which rules out the
		// empty-order path of loadRecordsOrdered for this instance.
		if (setupNBN)
		{
			// The dictionary source is used only to read the taxon groups and is closed right
			// after, so the field is left holding a closed source.
			nbnHelper = new DictionaryDataSource(RecordDatabase.appContext);
			nbnTaxonNames = nbnHelper.getGroups(
					RecordDatabase.appContext, true);
			nbnHelper.close();
		}
	}

	// Insert a new record into the RECORDER_DATA table
	// with the provide values contained in the record passed to the method.
	public long insertRecord(SightingRecord record)
	{
		// Holds the row id that insert reports, which is -1 when the insert fails.
		long insertResult = 0;
		ContentValues recordValues = new ContentValues();
		// Unlike saveRecord, the record's own ID is written here, so the caller picks it;
		// getLatestRecordId gives the highest ID already stored.
		recordValues.put(SightingColumn.ID.toString(), record.id);
		recordValues.put(SightingColumn.FILE_ID.toString(), record.fileId);
		recordValues.put(SightingColumn.TAXON_VERSION_KEY.toString(),
				record.taxonVersionKey);
		recordValues.put(SightingColumn.SCIENTIFIC_NAME.toString(),
				record.scientificName);
		recordValues.put(SightingColumn.COMMON_NAME.toString(), record.commonName);
		recordValues.put(SightingColumn.SIGHTING_DATE.toString(), record.date);
		recordValues.put(SightingColumn.LOCATION_NAME.toString(), record.locationName);
		recordValues.put(SightingColumn.GRID_REFERENCE.toString(), record.gridReference);
		recordValues.put(SightingColumn.LATITUDE.toString(), record.latitude);
		recordValues.put(SightingColumn.LONGITUDE.toString(), record.longitude);
		recordValues.put(SightingColumn.SEX_STAGE.toString(), record.sexStage);
		recordValues.put(SightingColumn.ABUNDANCE.toString(), record.abundance);
		recordValues.put(SightingColumn.RECORDER.toString(), record.recorder);
		recordValues.put(SightingColumn.RECORD_TYPE.toString(), record.recordType);
		recordValues.put(SightingColumn.COMMENTS.toString(), record.comments);
		recordValues.put(SightingColumn.TAXONOMY_GROUP_KEY.toString(),
				record.taxonomyGroupKey);
		recordValues.put(SightingColumn.ENTRY_DATE.toString(),
				record.entryDate);// timestamp
		// Needs openDatabase to have run first, since sqliteDatabase is null until then and this
		// call would throw; the connection is not closed here, so several inserts can share it
		// until closeDatabase.
		insertResult = this.sqliteDatabase.insert("RECORDER_DATA", "",
				recordValues);
		return insertResult;
	}

	// Save new recordingfile. Does not check for duplicates.
	public Long insertRecordingFile(FileRecord recordingFile)
	{
		long insertResult = 0;
		// Opens and closes its own connection, so it does not depend on openDatabase or on the
		// shared sqliteDatabase field.
		SQLiteDatabase sqLiteDatabase = this.databaseHelper
				.openReadWrite();
		ContentValues recordValues = new ContentValues();
		// No FILE_ID is put, so the new file's id is supplied by the table rather than by
		// recordingFile.id.
		recordValues.put(SpeciesFileColumn.FILE_NAME.toString(),
				recordingFile.name);
		recordValues.put(SpeciesFileColumn.COMMENT.toString(),
				recordingFile.comment);
		recordValues.put(SpeciesFileColumn.ENTRY_DATE.toString(),
				recordingFile.entryDate);
		// Returns the new row id, or -1 if the insert fails; the primitive value is boxed into the
		// Long return type.
		insertResult = sqLiteDatabase.insert("SPECIES_RECORDING_FILE", "",
				recordValues);
		sqLiteDatabase.close();
		return insertResult;
	}

	// Fetch records from the database, optionally filtered by file id and
	// taxonomy group, ordered by taxonomy group then taxon version key.
	public RecordList loadRecords(int file_id, String taxonGroup)
	{
		// Returned as it stands, empty or holding the rows read so far, when anything in the try
		// block throws.
		RecordList records = new RecordList();
		try
		{
			SQLiteDatabase database = databaseHelper
					.openReadOnly();
			String whereClause = null;
			String[] whereArgs = null;
			// A file_id of 0 means no file filter; the id is written into the clause text rather
			// than bound as an argument.
			if (file_id != 0)
			{
				// The bracket opened here is closed only once both filters are known, so the group
				// condition can still be joined inside it.
				whereClause = "(RECORDER_DATA.FILE_ID = " + file_id;
			}
			// A null group skips the group filter; otherwise the key is bound through whereArgs as
			// the only placeholder.
			if (taxonGroup != null)
			{
				if (whereClause != null)
				{
					whereClause += " AND ";
				} else
				{
					whereClause = "(";
				}
				// With file_id 5 and group G the clause becomes (RECORDER_DATA.FILE_ID = 5 AND
				// RECORDER_DATA.TAXONOMY_GROUP_KEY = ?) with G bound; with only the group it is
				// (RECORDER_DATA.TAXONOMY_GROUP_KEY = ?), and with neither it stays null and every
				// row is returned.
				whereClause += "RECORDER_DATA.TAXONOMY_GROUP_KEY = ?";
				whereArgs = new String[]
				{ taxonGroup };
			}
			if (whereClause != null)
			{
				whereClause += ")";
			}
			// Sorting by group key and then taxon version key keeps each group's records together
			// and puts each species' records next to one another inside it.
			Cursor cursor = database.query("RECORDER_DATA", recordColumns,
					whereClause, whereArgs, null, null,
					SightingColumn.TAXONOMY_GROUP_KEY.toString() + " ASC,"
							+ SightingColumn.TAXON_VERSION_KEY.toString()
							+ " ASC");

			// Column indexes are looked up by name once, before the loop, and reused for every
			// row; every name asked for appears in recordColumns.
			int fileIdColumn = cursor
					.getColumnIndex(SightingColumn.FILE_ID.toString());
			int taxon_versionKeycolumn = cursor
					.getColumnIndex(SightingColumn.TAXON_VERSION_KEY
							.toString());
			int sciNamecolumn = cursor
					.getColumnIndex(SightingColumn.SCIENTIFIC_NAME
							.toString());
			int comNameColumn = cursor
					.getColumnIndex(SightingColumn.COMMON_NAME.toString());
			int dateSeenColumn = cursor
					.getColumnIndex(SightingColumn.SIGHTING_DATE.toString());
			int locationNameColumn = cursor
					.getColumnIndex(SightingColumn.LOCATION_NAME.toString());
			int gridReferenceColumn = cursor
					.getColumnIndex(SightingColumn.GRID_REFERENCE.toString());
			int lattitudeColumn = cursor
					.getColumnIndex(SightingColumn.LATITUDE.toString());
			int longitudeColumn = cursor
					.getColumnIndex(SightingColumn.LONGITUDE.toString());
			int sexStageColumn = cursor
					.getColumnIndex(SightingColumn.SEX_STAGE.toString());
			int abundanceColumn = cursor
					.getColumnIndex(SightingColumn.ABUNDANCE.toString());
			int recorderColumn = cursor.getColumnIndex(SightingColumn.RECORDER
					.toString());
			int recordTypeColumn = cursor
					.getColumnIndex(SightingColumn.RECORD_TYPE.toString());
			int commentColumn = cursor.getColumnIndex(SightingColumn.COMMENTS
					.toString());
			int taxonomyGroupColumn = cursor
					.getColumnIndex(SightingColumn.TAXONOMY_GROUP_KEY
							.toString());
			int iDColumn = cursor.getColumnIndex(SightingColumn.ID.toString());
			int entryDateColumn = cursor
					.getColumnIndex(SightingColumn.ENTRY_DATE.toString());
			// The cursor starts on the first row and the loop runs exactly getCount times, reading
			// the current row and then advancing, so it never reads past the last row.
			cursor.moveToFirst();
			int recordcount = cursor.getCount();
			if (recordcount != 0)
			{
				for (int i = 0; i < recordcount; i++)
				{
					int fileid = cursor.getInt(fileIdColumn);
					String taxonversionkey = cursor
							.getString(taxon_versionKeycolumn);
					String sciname = cursor.getString(sciNamecolumn);
					String comname = cursor.getString(comNameColumn);
					long dateSeen = cursor.getLong(dateSeenColumn);
					String locationName = cursor.getString(locationNameColumn);
					String gridReference = cursor.getString(gridReferenceColumn);
					Double lattitude = cursor.getDouble(lattitudeColumn);
					Double longitude = cursor.getDouble(longitudeColumn);
					String sexStage = cursor.getString(sexStageColumn);
					String abundance = cursor.getString(abundanceColumn);
					String recorder = cursor.getString(recorderColumn);
					String recordType = cursor.getString(recordTypeColumn);
					String comment = cursor.getString(commentColumn);
					String taxonGroupk = cursor.getString(taxonomyGroupColumn);
					String ID = cursor.getString(iDColumn);
					long entryDate = cursor.getLong(entryDateColumn);
					// The constructor takes its values in the order file id, taxon version key,
					// names, sighting date, place, position, sex stage, abundance, recorder, type,
					// comments, group key, ID and entry date.
					SightingRecord record = new SightingRecord(fileid,
							taxonversionkey, sciname, comname, dateSeen,
							locationName, gridReference, lattitude, longitude,
							sexStage, abundance, recorder, recordType, comment,
							taxonGroupk, ID, entryDate);
					records.add(record);
					cursor.moveToNext();
				}
			}
			cursor.close();
			database.close();
			return records;
		} catch (Exception e)
		{
			// Errors are printed and swallowed, so callers get an empty or partial list instead of
			// an exception.
			e.printStackTrace();
		}
		return records;
	}

	// Fetches all the records of a file, with no taxonomy group filter.
	public RecordList loadRecordsForFile(int fileId)
	{
		// Passing null as the group skips the taxonomy group filter; a fileId of 0 would return
		// every record of every file.
		return loadRecords(fileId, null);
	}

	// Fetches a cursor over the species recorded in the current file,
	// grouped by Taxon Version Key/ Sci Name/ Common Name/ Group,
	// newest entry date first.
	public Cursor getSpeciesCursor(Context context)
	{
		// The file id comes from FilePrefs, so the result always follows the file currently
		// selected there.
		FilePrefs filePrefs = new FilePrefs(context);
		int fileId = filePrefs.getId();
		SQLiteDatabase sqLiteDatabase = this.databaseHelper
				.openReadOnly();
		String recorderTableSelection = "(RECORDER_DATA.FILE_ID = " + fileId
				+ ")";
		// rowid AS _id gives the cursor the _id column that Android cursor adapters expect;
		// because the query uses MAX, SQLite takes bare columns such as rowid from the row that
		// holds the latest entry date.
		String[] array =
		{ SightingColumn.FILE_ID.toString(),
				SightingColumn.TAXON_VERSION_KEY.toString(),
				SightingColumn.SCIENTIFIC_NAME.toString(),
				SightingColumn.COMMON_NAME.toString(),
				SightingColumn.TAXONOMY_GROUP_KEY.toString(),
				"MAX(" + SightingColumn.ENTRY_DATE.toString() + ")",
				"rowid AS _id" };
		String query = "SELECT ";
		// Each column is followed by a comma, so the string ends with one extra comma that the
		// substring below removes.
		for (String col : array)
		{
			query += col + ",";
		}
		// For example SELECT a,b, becomes SELECT a,b once the final character is cut off.
		query = query.substring(0, query.length() - 1);

		// Grouping on taxon version key, both names and group key gives one row per species, and
		// ordering by the latest entry date puts the most recently recorded species first.
		query += " FROM RECORDER_DATA WHERE "
				+ recorderTableSelection
				+ " GROUP BY "
				+ SightingColumn.TAXON_VERSION_KEY.toString()
				+ ","
				+ SightingColumn.SCIENTIFIC_NAME.toString()
				+ ","
				+ SightingColumn.COMMON_NAME.toString()
				+ ","
				+ SightingColumn.TAXONOMY_GROUP_KEY.toString()
				+ " ORDER BY MAX("
				+ SightingColumn.ENTRY_DATE.toString()
				+ ") DESC";
		// The connection is left open because the returned cursor still reads from it; the caller
		// owns the cursor and closes it when done.
		Cursor cursor = sqLiteDatabase.rawQuery(query, null);
		return cursor;
	}

	// Fetch all records of the current file, newest entry first when order
	// is empty (with group keys replaced by group names), else by taxon
	// version key.
	public RecordList loadRecordsOrdered(Context context, String order)
	{
		RecordList records = new RecordList();

		// The file id is read from FilePrefs, as in getSpeciesCursor, so the list follows the
		// currently selected file.
		FilePrefs filePrefs = new FilePrefs(context);
		int fileId = filePrefs.getId();
		try
		{
			SQLiteDatabase database = this.databaseHelper
					.openReadOnly();
			String whereClause = null;

			// An id of 0 leaves whereClause null, so every record of every file is read.
			if (!(fileId == 0))
			{
				whereClause = "(RECORDER_DATA.FILE_ID = " + fileId + ")";
			}
			Cursor cursor = null;
			// A null order is not equal to the empty string, so it takes the taxon version key
			// branch below.
			if ("".equals(order))
			{
				// when we want to order by date entered (newest first use
				// DESC)
				cursor = database.query("RECORDER_DATA", recordColumns,
						whereClause, null, null, null,
						SightingColumn.ENTRY_DATE.toString() + " DESC");
			} else
			{
				// when we want a list of species used for group by use ASC
				cursor = database.query("RECORDER_DATA", recordColumns,
						whereClause, null, null, null,
						SightingColumn.TAXON_VERSION_KEY.toString() + " ASC");
			}

			int fileIdcolumn = cursor
					.getColumnIndex(SightingColumn.FILE_ID.toString());
			int taxon_versionKeycolumn = cursor
					.getColumnIndex(SightingColumn.TAXON_VERSION_KEY
							.toString());
			int sciNamecolumn = cursor
					.getColumnIndex(SightingColumn.SCIENTIFIC_NAME
							.toString());
			int comNameColumn = cursor
					.getColumnIndex(SightingColumn.COMMON_NAME.toString());
			int dateSeenColumn = cursor
					.getColumnIndex(SightingColumn.SIGHTING_DATE.toString());
			int locationNameColumn = cursor
					.getColumnIndex(SightingColumn.LOCATION_NAME.toString());
			int gridReferenceColumn = cursor
					.getColumnIndex(SightingColumn.GRID_REFERENCE.toString());
			int lattitudeColumn = cursor
					.getColumnIndex(SightingColumn.LATITUDE.toString());
			int longitudeColumn = cursor
					.getColumnIndex(SightingColumn.LONGITUDE.toString());
			int sexStageColumn = cursor
					.getColumnIndex(SightingColumn.SEX_STAGE.toString());
			int abundanceColumn = cursor
					.getColumnIndex(SightingColumn.ABUNDANCE.toString());
			int recorderColumn = cursor.getColumnIndex(SightingColumn.RECORDER
					.toString());
			int recordTypeColumn = cursor.getColumnIndex(SightingColumn.RECORD_TYPE
					.toString());
			int commentColumn = cursor.getColumnIndex(SightingColumn.COMMENTS
					.toString());
			int taxonomyGroupColumn = cursor
					.getColumnIndex(SightingColumn.TAXONOMY_GROUP_KEY
							.toString());
			int iDColumn = cursor.getColumnIndex(SightingColumn.ID.toString());
			int entryDateColumn = cursor
					.getColumnIndex(SightingColumn.ENTRY_DATE.toString());
			cursor.moveToFirst();
			int recordcount = cursor.getCount();
			if (recordcount != 0)
			{
				for (int i = 0; i < recordcount; i++)
				{
					int fileid = cursor.getInt(fileIdcolumn);
					String taxonversionkey = cursor
							.getString(taxon_versionKeycolumn);
					String sciname = cursor.getString(sciNamecolumn);
					String comname = cursor.getString(comNameColumn);
					long dateSeen = cursor.getLong(dateSeenColumn);
					String locationName = cursor.getString(locationNameColumn);
					String gridReference = cursor.getString(gridReferenceColumn);
					Double lattitude = cursor.getDouble(lattitudeColumn);
					Double longitude = cursor.getDouble(longitudeColumn);
					String sexStage = cursor.getString(sexStageColumn);
					String abundance = cursor.getString(abundanceColumn);
					String recorder = cursor.getString(recorderColumn);
					String recordType = cursor.getString(recordTypeColumn);
					String comment = cursor.getString(commentColumn);
					String taxonGroupk = cursor.getString(taxonomyGroupColumn);

					// The key-to-name lookup runs only for the empty order and needs nbnTaxonNames
					// loaded by the constructor with setupNBN true; with it null the loop throws
					// and the catch below returns the records read so far.
					if ("".equals(order))
					{
						for (TaxonGroup group : nbnTaxonNames)
						{ // Get the appropriate
																// groupName,
																// lookup from
																// groupKey if
																// needed.
							if (taxonGroupk.equals(group.groupKey))
							{
								// The record then carries the group name in its taxonomy group
								// field; a key that matches no group is kept as the key, and the
								// first match wins.
								taxonGroupk = group.groupName;
								break;
							}
						}
					}

					String ID = cursor.getString(iDColumn);
					long entryDate = cursor.getLong(entryDateColumn);
					SightingRecord record = new SightingRecord(fileid,
							taxonversionkey, sciname, comname, dateSeen,
							locationName, gridReference, lattitude, longitude,
							sexStage, abundance, recorder, recordType, comment,
							taxonGroupk, ID, entryDate);
					records.add(record);
					cursor.moveToNext();
				}
			}
			cursor.close();
			database.close();
			return records;
		} catch (Exception e)
		{
			// Errors are printed and swallowed, so callers receive the list built up to the
			// failing row.
			e.printStackTrace();
		}
		return records;
	}

	// Opens the database used by insertRecord,
	// Allowing caller to obtain cursors,
	// Perform manual executions on the database.
	public void openDatabase()
	{
		// Replaces the field without looking at any earlier connection it held, so each call is
		// meant to be paired with closeDatabase.
		this.sqliteDatabase = this.databaseHelper
				.openReadWrite();
	}

	// Closes the database opened by openDatabase, if any.
	public void closeDatabase()
	{
		// The null check lets this run before openDatabase; the field keeps the closed connection
		// afterwards, so insertRecord needs a fresh openDatabase call.
		if (this.sqliteDatabase != null)
		{
			this.sqliteDatabase.close();
		}
	}

	// Deletes a record from the database
	// and removes its folder from storage.
	public void deleteRecord(SightingRecord record)
	{
		SQLiteDatabase database = this.databaseHelper
				.openReadWrite();
		// Matches the row by ID alone; an id with no matching row deletes nothing, and the folder
		// removal below still runs.
		String idWhereClause = "(RECORDER_DATA.ID = "
				+ record.id
				+ ")";
		// The row is removed and the connection closed before the folder is touched, so a failure
		// in the database step stops the method before any file is deleted.
		database.delete("RECORDER_DATA", idWhereClause, null);
		database.close();
		FileStorage fileStorage = new FileStorage(appContext);
		// The item folder is found by both the file id and the record id.
		fileStorage.deleteItemFolder(Long.valueOf(record.fileId),
				Long.valueOf(record.id));
		return;
	}

	// Deletes a recordingfile and all its associated records from the database (cascade delete)
	// and removes its folder from storage.
	public void deleteRecordingFile(FileRecord recordingFile)
	{
		SQLiteDatabase database = this.databaseHelper
				.openReadWrite();
		String recordsWhereClause = "(RECORDER_DATA.FILE_ID = "
				+ recordingFile.id + ")";
		String filesWhereClause = "(SPECIES_RECORDING_FILE.FILE_ID = "
				+ recordingFile.id + ")";
		// Records are deleted before the file row, which carries out the cascade by hand; the
		// recording folder is removed last, after the connection is closed.
		database.delete("RECORDER_DATA", recordsWhereClause, null);
		database.delete("SPECIES_RECORDING_FILE", filesWhereClause, null);
		database.close();
		FileStorage fileStorage = new FileStorage(appContext);
		// The recording folder is found by the file id alone.
		fileStorage.deleteRecordingFolder(Long.valueOf(recordingFile.id));
		return;
	}

	// Insert a record on its own connection and report the new row id,
	// or the failure, to the listener.
	public void saveRecord(SightingRecord record, ProgressCallback listener)
	{
		// Uses its own connection and closes it before the listener is called, so the listener may
		// open another one.
		SQLiteDatabase database = this.databaseHelper
				.openReadWrite();
		ContentValues values = new ContentValues();
		// ID is not put here, unlike insertRecord and updateRecord, so the new row gets no
		// caller-chosen ID and only the row id from insert is reported back.
		values.put(SightingColumn.FILE_ID.toString(), record.fileId);
		values.put(SightingColumn.TAXON_VERSION_KEY.toString(),
				record.taxonVersionKey);
		values.put(SightingColumn.SCIENTIFIC_NAME.toString(),
				record.scientificName);
		values.put(SightingColumn.COMMON_NAME.toString(), record.commonName);
		values.put(SightingColumn.SIGHTING_DATE.toString(), record.date);
		values.put(SightingColumn.LOCATION_NAME.toString(), record.locationName);
		values.put(SightingColumn.GRID_REFERENCE.toString(), record.gridReference);
		values.put(SightingColumn.LATITUDE.toString(), record.latitude);
		values.put(SightingColumn.LONGITUDE.toString(), record.longitude);
		values.put(SightingColumn.SEX_STAGE.toString(), record.sexStage);
		values.put(SightingColumn.ABUNDANCE.toString(), record.abundance);
		values.put(SightingColumn.RECORDER.toString(), record.recorder);
		values.put(SightingColumn.RECORD_TYPE.toString(), record.recordType);
		values.put(SightingColumn.COMMENTS.toString(), record.comments);
		values.put(SightingColumn.TAXONOMY_GROUP_KEY.toString(),
				record.taxonomyGroupKey);
		values.put(SightingColumn.ENTRY_DATE.toString(),
				record.entryDate);
		long insertResult = database.insert("RECORDER_DATA", "", values);
		database.close();
		// Android's insert returns -1 on error. Any value of 0 or below is reported as failure,
		// and only a positive row id reaches onProgress.
		if (insertResult <= 0L)
		{
			listener.onFinished();
		} else
		{
			listener.onProgress(insertResult);
		}
	}

	// Update a recording file values in the database.
	public void updateRecordingFile(FileRecord recordingFile)
	{
		SQLiteDatabase database = this.databaseHelper
				.openReadWrite();
		ContentValues values = new ContentValues();
		// FILE_ID is written with the same id used in the where clause, so this update never moves
		// the row to another id.
		values.put(SpeciesFileColumn.FILE_ID.toString(), recordingFile.id);
		values.put(SpeciesFileColumn.FILE_NAME.toString(),
				recordingFile.name);
		values.put(SpeciesFileColumn.COMMENT.toString(), recordingFile.comment);
		values.put(SpeciesFileColumn.ENTRY_DATE.toString(),
				recordingFile.entryDate);
		String[] whereArgs = null;
		String where = "(SPECIES_RECORDING_FILE.FILE_ID = "
				+ recordingFile.id + ")";
		// Every stored field is overwritten from recordingFile, including null ones; an id with no
		// matching row updates nothing and no error is raised.
		database.update("SPECIES_RECORDING_FILE", values, where, whereArgs);
		database.close();
		return;
	}

	// Update information about a record after editing.
	public void updateRecord(SightingRecord record)
	{
		SQLiteDatabase database = this.databaseHelper
				.openReadWrite();
		ContentValues values = new ContentValues();
		values.put(SightingColumn.FILE_ID.toString(), record.fileId);
		values.put(SightingColumn.TAXON_VERSION_KEY.toString(),
				record.taxonVersionKey);
		values.put(SightingColumn.SCIENTIFIC_NAME.toString(),
				record.scientificName);
		values.put(SightingColumn.COMMON_NAME.toString(), record.commonName);
		values.put(SightingColumn.SIGHTING_DATE.toString(), record.date);
		values.put(SightingColumn.LOCATION_NAME.toString(), record.locationName);
		values.put(SightingColumn.GRID_REFERENCE.toString(), record.gridReference);
		values.put(SightingColumn.LATITUDE.toString(), record.latitude);
		values.put(SightingColumn.LONGITUDE.toString(), record.longitude);
		values.put(SightingColumn.SEX_STAGE.toString(), record.sexStage);
		values.put(SightingColumn.ABUNDANCE.toString(), record.abundance);
		values.put(SightingColumn.RECORDER.toString(), record.recorder);
		values.put(SightingColumn.RECORD_TYPE.toString(), record.recordType);
		values.put(SightingColumn.COMMENTS.toString(), record.comments);
		values.put(SightingColumn.TAXONOMY_GROUP_KEY.toString(),
				record.taxonomyGroupKey);
		// ID is written with the same value it is matched on, so the row keeps its ID while every
		// other column is replaced from the record.
		values.put(SightingColumn.ID.toString(), record.id);
		values.put(SightingColumn.ENTRY_DATE.toString(),
				record.entryDate);
		String[] whereArgs = null;
		String where = "(RECORDER_DATA.ID = " + record.id + ")";
		database.update("RECORDER_DATA", values, where, whereArgs);
		database.close();
		return;
	}

	// Fetch the file information from the database for a given fileId.
	public FileRecord getRecordingFile(int fileId)
	{
		SQLiteDatabase database = this.databaseHelper
				.openReadOnly();
		// The file row must exist: with none, moveToFirst fails and the reads below throw.
		Cursor cursor = database.query("SPECIES_RECORDING_FILE",
				fileColumns, "(SPECIES_RECORDING_FILE.FILE_ID = "
						+ String.valueOf(fileId) + ")", null, null,
				null, null);

		int fileNameColumn = cursor
				.getColumnIndex(SpeciesFileColumn.FILE_NAME.toString());
		int commentColumn = cursor
				.getColumnIndex(SpeciesFileColumn.COMMENT.toString());
		int entryDateColumn = cursor
				.getColumnIndex(SpeciesFileColumn.ENTRY_DATE.toString());
		cursor.moveToFirst();
		String fileNamePref = cursor.getString(fileNameColumn);
		String commentPref = cursor.getString(commentColumn);
		long entryDate = cursor.getLong(entryDateColumn);

		// hasRecords comes from a second query on RECORDER_DATA for rows with this FILE_ID, the
		// same test that hasRecords(int) makes.
		Boolean hasRecords = false;
		String whereClause = "(RECORDER_DATA.FILE_ID = "
				+ String.valueOf(fileId) + ")";
		Cursor testCursor = database.query("RECORDER_DATA", recordColumns,
				whereClause, null, null, null, null);

		if (testCursor.getCount() > 0)
		{
			hasRecords = true;
		}

		FileRecord recordingFile = new FileRecord(fileId, fileNamePref,
				commentPref, entryDate, hasRecords);
		database.close();
		return recordingFile;
	}

	// Fetches all the Recording Files from the database.
	public FileRecordList getRecordingFiles()
	{
		FileRecordList recordingFileList = new FileRecordList();

		try
		{
			SQLiteDatabase database = this.databaseHelper
					.openReadOnly();
			// Sorted by FILE_ID descending, so the file with the highest id comes first in the
			// list.
			Cursor cursor = database.query("SPECIES_RECORDING_FILE",
					fileColumns, null, null, null,
					null,
					SightingColumn.FILE_ID.toString() + " DESC");

			int fileIdPrefColumn = cursor
					.getColumnIndex(SpeciesFileColumn.FILE_ID.toString());
			int fileNameColumn = cursor
					.getColumnIndex(SpeciesFileColumn.FILE_NAME.toString());
			int commentColumn = cursor
					.getColumnIndex(SpeciesFileColumn.COMMENT.toString());
			int entryDateColumn = cursor
					.getColumnIndex(SpeciesFileColumn.ENTRY_DATE.toString());
			// Closing one of these cursors closes the database too, so they are closed after the loop.
			ArrayList<Cursor> testCursors = new ArrayList<Cursor>();
			cursor.moveToFirst();
			int filecount = cursor.getCount();
			if (filecount != 0)
			{
				for (int i = 0; i < filecount; i++)
				{
					boolean hasRecords = false;
					int fileIdPref = cursor.getInt(fileIdPrefColumn);
					String fileNamePref = cursor.getString(fileNameColumn);
					String commentPref = cursor.getString(commentColumn);
					long entryDate = cursor.getLong(entryDateColumn);
					String whereClause = "(RECORDER_DATA.FILE_ID = "
							+ String.valueOf(fileIdPref) + ")";
					// One extra query per file decides hasRecords, so the number of queries grows
					// with the number of files.
					Cursor testCursor = database.query("RECORDER_DATA",
							recordColumns, whereClause, null, null,
							null, null);
					if (testCursor.getCount() > 0)
					{
						hasRecords = true;
					}
					testCursors.add(testCursor);
					recordingFileList.add(new FileRecord(fileIdPref, fileNamePref,
							commentPref, entryDate, hasRecords));
					cursor.moveToNext();

				}
			}
			for (Cursor testCursor : testCursors)
			{
				testCursor.close();
			}
			cursor.close();
			database.close();
			return recordingFileList;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return recordingFileList;
	}

	// Fetches the latest record in the database (highest ID),
	// or an empty record if there is none.
	public SightingRecord getLatestRecord()
	{
		SQLiteDatabase database = this.databaseHelper
				.openReadOnly();
		Cursor cursor = null;
		// Placeholder returned when the table is empty, with every numeric field 0 and every text
		// field null.
		SightingRecord record = new SightingRecord(0, null, null, null, 0, null,
				null, 0, 0, null, null,
				null, null, null, null, null, 0);

		// Ordering by ID descending and reading only the first row gives the record with the
		// highest ID.
		cursor = database.query("RECORDER_DATA", recordColumns, null, // whereClause
				null, null, null, "RECORDER_DATA.ID DESC"); // order by DESC

		if (cursor.getCount() != 0)
		{
			cursor.moveToFirst();

			int fileIdColumn = cursor
					.getColumnIndex(SightingColumn.FILE_ID.toString());
			int taxon_versionKeycolumn = cursor
					.getColumnIndex(SightingColumn.TAXON_VERSION_KEY
							.toString());
			int sciNamecolumn = cursor
					.getColumnIndex(SightingColumn.SCIENTIFIC_NAME
							.toString());
			int comNameColumn = cursor
					.getColumnIndex(SightingColumn.COMMON_NAME.toString());
			int dateSeenColumn = cursor
					.getColumnIndex(SightingColumn.SIGHTING_DATE.toString());
			int locationNameColumn = cursor
					.getColumnIndex(SightingColumn.LOCATION_NAME.toString());
			int gridReferenceColumn = cursor
					.getColumnIndex(SightingColumn.GRID_REFERENCE.toString());
			int lattitudeColumn = cursor
					.getColumnIndex(SightingColumn.LATITUDE.toString());
			int longitudeColumn = cursor
					.getColumnIndex(SightingColumn.LONGITUDE.toString());
			int sexStageColumn = cursor
					.getColumnIndex(SightingColumn.SEX_STAGE.toString());
			int abundanceColumn = cursor
					.getColumnIndex(SightingColumn.ABUNDANCE.toString());
			int recorderColumn = cursor.getColumnIndex(SightingColumn.RECORDER
					.toString());
			int recordTypeColumn = cursor.getColumnIndex(SightingColumn.RECORD_TYPE
					.toString());
			int commentColumn = cursor.getColumnIndex(SightingColumn.COMMENTS
					.toString());
			int taxonomyGroupColumn = cursor
					.getColumnIndex(SightingColumn.TAXONOMY_GROUP_KEY
							.toString());
			int iDColumn = cursor.getColumnIndex(SightingColumn.ID.toString());
			int entryDateColumn = cursor
					.getColumnIndex(SightingColumn.ENTRY_DATE.toString());

			int fileid = cursor.getInt(fileIdColumn);
			String taxonversionkey = cursor
					.getString(taxon_versionKeycolumn);
			String sciname = cursor.getString(sciNamecolumn);
			String comname = cursor.getString(comNameColumn);
			long dateSeen = cursor.getLong(dateSeenColumn);
			String locationName = cursor.getString(locationNameColumn);
			String gridReference = cursor.getString(gridReferenceColumn);
			Double lattitude = cursor.getDouble(lattitudeColumn);
			Double longitude = cursor.getDouble(longitudeColumn);
			String sexStage = cursor.getString(sexStageColumn);
			String abundance = cursor.getString(abundanceColumn);
			String recorder = cursor.getString(recorderColumn);
			String recordType = cursor.getString(recordTypeColumn);
			String comment = cursor.getString(commentColumn);
			String taxonGroupk = cursor.getString(taxonomyGroupColumn);
			String ID = cursor.getString(iDColumn);
			long entryDate = cursor.getLong(entryDateColumn);

			record = new SightingRecord(fileid, taxonversionkey, sciname,
					comname, dateSeen, locationName, gridReference, lattitude,
					longitude, sexStage, abundance, recorder, recordType,
					comment, taxonGroupk, ID, entryDate);
		}
		cursor.close();
		database.close();
		return record;
	}

	// Fetch a single record from the database for a provided ID.
	public SightingRecord getRecord(int recordId)
	{
		SQLiteDatabase database = this.databaseHelper
				.openReadOnly();
		Cursor cursor = null;

		// The id is turned into text inside the clause, and only the first matching row is read
		// below.
		cursor = database.query("RECORDER_DATA", recordColumns,
				"(RECORDER_DATA.ID = " + String.valueOf(recordId) + ")", null,
				null, null, null);

		int fileIdColumn = cursor
				.getColumnIndex(SightingColumn.FILE_ID.toString());
		int taxon_versionKeycolumn = cursor
				.getColumnIndex(SightingColumn.TAXON_VERSION_KEY.toString());
		int sciNamecolumn = cursor
				.getColumnIndex(SightingColumn.SCIENTIFIC_NAME.toString());
		int comNameColumn = cursor
				.getColumnIndex(SightingColumn.COMMON_NAME.toString());
		int dateSeenColumn = cursor
				.getColumnIndex(SightingColumn.SIGHTING_DATE.toString());
		int locationNameColumn = cursor
				.getColumnIndex(SightingColumn.LOCATION_NAME.toString());
		int gridReferenceColumn = cursor
				.getColumnIndex(SightingColumn.GRID_REFERENCE.toString());
		int lattitudeColumn = cursor
				.getColumnIndex(SightingColumn.LATITUDE.toString());
		int longitudeColumn = cursor
				.getColumnIndex(SightingColumn.LONGITUDE.toString());
		int sexStageColumn = cursor
				.getColumnIndex(SightingColumn.SEX_STAGE.toString());
		int abundanceColumn = cursor
				.getColumnIndex(SightingColumn.ABUNDANCE.toString());
		int recorderColumn = cursor.getColumnIndex(SightingColumn.RECORDER
				.toString());
		int recordTypeColumn = cursor.getColumnIndex(SightingColumn.RECORD_TYPE
				.toString());
		int commentColumn = cursor.getColumnIndex(SightingColumn.COMMENTS
				.toString());
		int taxonomyGroupColumn = cursor
				.getColumnIndex(SightingColumn.TAXONOMY_GROUP_KEY.toString());
		int iDColumn = cursor.getColumnIndex(SightingColumn.ID.toString());
		int entryDateColumn = cursor
				.getColumnIndex(SightingColumn.ENTRY_DATE.toString());
		// A record with recordId must exist. With none, moveToFirst fails and the reads below throw.
		cursor.moveToFirst();
		int fileid = cursor.getInt(fileIdColumn);
		String taxonversionkey = cursor.getString(taxon_versionKeycolumn);
		String sciname = cursor.getString(sciNamecolumn);
		String comname = cursor.getString(comNameColumn);
		long dateSeen = cursor.getLong(dateSeenColumn);
		String locationName = cursor.getString(locationNameColumn);
		String gridReference = cursor.getString(gridReferenceColumn);
		Double lattitude = cursor.getDouble(lattitudeColumn);
		Double longitude = cursor.getDouble(longitudeColumn);
		String sexStage = cursor.getString(sexStageColumn);
		String abundance = cursor.getString(abundanceColumn);
		String recorder = cursor.getString(recorderColumn);
		String recordType = cursor.getString(recordTypeColumn);
		String comment = cursor.getString(commentColumn);
		String taxonGroupk = cursor.getString(taxonomyGroupColumn);
		String ID = cursor.getString(iDColumn);
		long entryDate = cursor.getLong(entryDateColumn);

		SightingRecord record = new SightingRecord(fileid, taxonversionkey,
				sciname, comname, dateSeen, locationName, gridReference,
				lattitude, longitude, sexStage, abundance, recorder,
				recordType, comment, taxonGroupk, ID, entryDate);
		database.close();
		return record;
	}

	// Returns the ID of the latest record in the database.
	public int getLatestRecordId()
	{
		SQLiteDatabase database = this.databaseHelper
				.openReadOnly();
		Cursor cursor = null;

		// Only the ID column is fetched, highest first, and just the first row is used.
		cursor = database.query("RECORDER_DATA", new String[]
		{ "ID" }, null, null, null, null,
				SightingColumn.ID.toString() + " DESC");
		// With no record yet, numbering starts from 0.
		return cursor.moveToFirst() ? cursor.getInt(0) : 0;
	}

	// Checks whether a given file Id has any recorded sightings in the database.
	public boolean hasRecords(int id)
	{
		boolean hasrecords = false;
		SQLiteDatabase database = this.databaseHelper
				.openReadOnly();

		// Any row at all with this FILE_ID makes the result true; only FILE_ID is fetched because
		// only the row count matters.
		String whereClause = "RECORDER_DATA.FILE_ID = " + id;
		// does the file go with any records?
		Cursor recordsCursor = database.query("RECORDER_DATA", new String[]
		{ "FILE_ID" }, whereClause, null, null,
				null, null);
		if (recordsCursor.getCount() > 0)
		{
			hasrecords = true;
		}
		recordsCursor.close();
		database.close();
		return hasrecords;
	}

	// Counts the number of changes of species name,
	// whilst iterating through a sorted list of sightings.
	public long countNameChanges(int id, String taxonomyGroup)
	{
		// Counts each point where the scientific name differs from the last counted one over rows
		// sorted by name; for names A, A, B, C the count goes 1, 1, 2, 3, so the result is 3, one
		// per distinct name.
		long changes = 0;
		// Starting marker to compare the first row against; the first row whose name differs from
		// it counts as the first change.
		SightingRecord lastrecord = new SightingRecord(0, null, "", null, 0, null,
				null, 0, 0, null, null,
				null, null, null, null, null, 0);
		SightingRecord record = null;
		try
		{
			SQLiteDatabase database = this.databaseHelper
					.openReadOnly();
			String whereClause = null;
			String[] whereArgs = null;

			// Like loadRecords, the bracket opened here is closed after the group filter is added,
			// and the file id is written into the text.
			if (!(id == 0)) // non zero = filter/search for selected file id.
			{
				whereClause = "(RECORDER_DATA.FILE_ID = " + id;
			}

			// A null taxonomyGroup throws here, and the catch below returns the count so far,
			// which is 0.
			if (taxonomyGroup.length() > 0)
			{ // non zero length = filter/search for selected taxon group.
				if (whereClause != null && whereClause.length() > 0)
				{
					whereClause += " AND ";
				} else
				{
					whereClause = "(";
				}
				whereClause += "RECORDER_DATA.TAXONOMY_GROUP_KEY = ?";
				whereArgs = new String[]
				{ taxonomyGroup };
			}

			if (whereClause != null && whereClause.length() > 0)
			{
				whereClause += ")";
			}

			// Sorting by scientific name puts equal names next to one another, so each distinct
			// name starts exactly one run and is counted once.
			Cursor cursor = database.query("RECORDER_DATA", recordColumns,
					whereClause, whereArgs, null, null,
					SightingColumn.SCIENTIFIC_NAME.toString() + " ASC");

			int fileIdcolumn = cursor
					.getColumnIndex(SightingColumn.FILE_ID.toString());
			int taxon_versionKeycolumn = cursor
					.getColumnIndex(SightingColumn.TAXON_VERSION_KEY
							.toString());
			int sciNamecolumn = cursor
					.getColumnIndex(SightingColumn.SCIENTIFIC_NAME
							.toString());
			int comNameColumn = cursor
					.getColumnIndex(SightingColumn.COMMON_NAME.toString());
			int dateSeenColumn = cursor
					.getColumnIndex(SightingColumn.SIGHTING_DATE.toString());
			int locationNameColumn = cursor
					.getColumnIndex(SightingColumn.LOCATION_NAME.toString());
			int gridReferenceColumn = cursor
					.getColumnIndex(SightingColumn.GRID_REFERENCE.toString());
			int lattitudeColumn = cursor
					.getColumnIndex(SightingColumn.LATITUDE.toString());
			int longitudeColumn = cursor
					.getColumnIndex(SightingColumn.LONGITUDE.toString());
			int sexStageColumn = cursor
					.getColumnIndex(SightingColumn.SEX_STAGE.toString());
			int abundanceColumn = cursor
					.getColumnIndex(SightingColumn.ABUNDANCE.toString());
			int recorderColumn = cursor.getColumnIndex(SightingColumn.RECORDER
					.toString());
			int recordTypeColumn = cursor.getColumnIndex(SightingColumn.RECORD_TYPE
					.toString());
			int commentColumn = cursor.getColumnIndex(SightingColumn.COMMENTS
					.toString());
			int taxonomyGroupColumn = cursor
					.getColumnIndex(SightingColumn.TAXONOMY_GROUP_KEY
							.toString());
			int iDColumn = cursor.getColumnIndex(SightingColumn.ID.toString());
			int entryDateColumn = cursor
					.getColumnIndex(SightingColumn.ENTRY_DATE.toString());
			cursor.moveToFirst();
			int recordcount = cursor.getCount();
			// An empty result returns before the loop, so record is never null when it is read
			// after the loop.
			if (recordcount == 0)
			{
				return 0;
			}
			for (int i = 0; i < recordcount; i++)
			{
				int fileid = cursor.getInt(fileIdcolumn);
				String taxonversionkey = cursor
						.getString(taxon_versionKeycolumn);
				String sciname = cursor.getString(sciNamecolumn);
				String comname = cursor.getString(comNameColumn);
				long dateSeen = cursor.getLong(dateSeenColumn);
				String locationName = cursor.getString(locationNameColumn);
				String gridReference = cursor.getString(gridReferenceColumn);
				Double lattitude = cursor.getDouble(lattitudeColumn);
				Double longitude = cursor.getDouble(longitudeColumn);
				String sexStage = cursor.getString(sexStageColumn);
				String abundance = cursor.getString(abundanceColumn);
				String recorder = cursor.getString(recorderColumn);
				String recordType = cursor.getString(recordTypeColumn);
				String comment = cursor.getString(commentColumn);
				String taxonGroupk = cursor.getString(taxonomyGroupColumn);
				String ID = cursor.getString(iDColumn);
				long entryDate = cursor.getLong(entryDateColumn);
				record = new SightingRecord(fileid, taxonversionkey,
						sciname, comname, dateSeen, locationName,
						gridReference, lattitude, longitude, sexStage,
						abundance, recorder, recordType, comment,
						taxonGroupk, ID, entryDate);
				// lastrecord moves only on a change, so it always holds the first record of the
				// current run of equal names; a null scientific name throws here and the catch
				// returns the count so far.
				if (!record.scientificName.equals(lastrecord.scientificName))
				{
					changes++;
					lastrecord = record;
				}
				cursor.moveToNext();
			}
			if (!record.scientificName.equals(lastrecord.scientificName))
			{
				changes++;
			}
			database.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return changes;
	}

	/**
	 * An empty group string turns off the taxonomy group filter, so only the file filter applies;
	 * an id of 0 counts over all files.
	 */
	public long countNameChangesForFile(int id) {
		return countNameChanges(id, "");
	}

}
