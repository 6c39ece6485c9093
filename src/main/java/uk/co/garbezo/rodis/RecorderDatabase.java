/*
 * Stores sighting records and recording-file entries in the encrypted database that
 * ConvertDatabase manages. The constructor picks a data directory, stores the context in a static
 * field and reads the key. It then builds the converter, which creates the file and tables.
 * Callers call open to get a read-write handle, use insertFile and insertRecord, and call close
 * when done.
 */
package uk.co.garbezo.rodis;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;

import net.sqlcipher.database.SQLiteDatabase;

import com.Fenletia.Utils.DatabaseSetup;
import com.Fenletia.Utils.StorageState;

/*
 * The currently fixed data names and structures used in the database.
 */
public final class RecorderDatabase
{
	/**
	 * Null until open is called; both insert methods use it directly, so calling either of them
	 * first throws NullPointerException.
	 */
	SQLiteDatabase database;

	String dataDirectory;

	protected String databasePassword;

	ConvertDatabase converter;

	// Context providing the context for this database
	static Context appContext;

	/**
	 * Column list for queries on RECORDER_DATA, in enum order, plus rowid aliased as _id, the
	 * column that Android cursor adapters require.
	 */
	static final String[] recorderColumns = { RecorderColumn.FILE_ID.toString(), RecorderColumn.TAXON_VERSION_KEY.toString(), RecorderColumn.SCIENTIFIC_NAME.toString(),
			RecorderColumn.COMMON_NAME.toString(), RecorderColumn.SIGHTING_DATE.toString(), RecorderColumn.LOCATION_NAME.toString(), RecorderColumn.GRID_REFERENCE.toString(), RecorderColumn.LATITUDE.toString(),
			RecorderColumn.LONGITUDE.toString(), RecorderColumn.SEX_STAGE.toString(), RecorderColumn.ABUNDANCE.toString(), RecorderColumn.RECORDER.toString(), RecorderColumn.RECORD_TYPE.toString(),
			RecorderColumn.COMMENTS.toString(), RecorderColumn.TAXONOMY_GROUP_KEY.toString(), RecorderColumn.ID.toString(), RecorderColumn.ENTRY_DATE.toString(), "rowid AS _id" };

	/**
	 * Column list for queries on SPECIES_RECORDING_FILE.
	 */
	static final String[] fileColumns = { RecordingFileColumn.FILE_ID.toString(), RecordingFileColumn.FILE_NAME.toString(), RecordingFileColumn.COMMENT.toString(), RecordingFileColumn.ENTRY_DATE.toString() };

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 */
	public RecorderDatabase(final Context passedContext)
	{
		// Internal storage is used only when external storage is neither readable nor writable; if
		// either check passes, the external directory is chosen.
		StorageState checkStorage = new StorageState();
		// Default is to store data in external storage - so check this is available here.
		if (checkStorage.isReadable() == false && checkStorage.isWritable() == false)
		{
			// use local device storage
			this.dataDirectory = passedContext.getFilesDir().getAbsolutePath() + "/RODIS/Data";
		}
		else
		{
			this.dataDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RODIS/Data";
		}

		// This field is static, so each new instance overwrites the context that ConvertDatabase
		// reads.
		appContext = passedContext;
		// Setting the database password
		this.databasePassword = DatabaseSetup.getDatabaseKey(appContext);
		// Order matters here: ConvertDatabase reads appContext and databasePassword in its
		// constructor, so both must be assigned before this line.
		this.converter = new ConvertDatabase(this);

	}

	/**
	 * Copies every SightingRecord field into its RECORDER_DATA column and inserts one row. It
	 * returns the new row id, or -1 when SQLite rejects the insert.
	 */
	public final long insertRecord(final SightingRecord record)
	{
		ContentValues initialValues = new ContentValues();
		// The record's id is written into the ID primary key column, so an id that is already in
		// the table makes the insert fail.
		initialValues.put(RecorderColumn.ID.toString(), record.id);
		initialValues.put(RecorderColumn.FILE_ID.toString(), record.fileId);
		initialValues.put(RecorderColumn.TAXON_VERSION_KEY.toString(), record.taxonVersionKey);
		initialValues.put(RecorderColumn.SCIENTIFIC_NAME.toString(), record.scientificName);
		initialValues.put(RecorderColumn.COMMON_NAME.toString(), record.commonName);
		initialValues.put(RecorderColumn.SIGHTING_DATE.toString(), record.date);
		initialValues.put(RecorderColumn.LOCATION_NAME.toString(), record.locationName);
		initialValues.put(RecorderColumn.GRID_REFERENCE.toString(), record.gridReference);
		initialValues.put(RecorderColumn.LATITUDE.toString(), record.latitude);
		initialValues.put(RecorderColumn.LONGITUDE.toString(), record.longitude);
		initialValues.put(RecorderColumn.SEX_STAGE.toString(), record.sexStage);
		initialValues.put(RecorderColumn.ABUNDANCE.toString(), record.abundance);
		initialValues.put(RecorderColumn.RECORDER.toString(), record.recorder);
		initialValues.put(RecorderColumn.RECORD_TYPE.toString(), record.recordType);
		initialValues.put(RecorderColumn.COMMENTS.toString(), record.comments);
		initialValues.put(RecorderColumn.TAXONOMY_GROUP_KEY.toString(), record.taxonomyGroupKey);
		initialValues.put(RecorderColumn.ENTRY_DATE.toString(), record.entryDate);

		// Insert it into the database.
		return this.database.insert("RECORDER_DATA", "", initialValues);
	}

	/**
	 * Inserts one SPECIES_RECORDING_FILE row from a FileRecord and returns the row id boxed as a
	 * Long, or -1 on failure.
	 */
	public final Long insertFile(final FileRecord file)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(RecordingFileColumn.FILE_ID.toString(), file.id);
		initialValues.put(RecordingFileColumn.FILE_NAME.toString(), file.name);
		initialValues.put(RecordingFileColumn.COMMENT.toString(), file.comment);
		initialValues.put(RecordingFileColumn.ENTRY_DATE.toString(), file.entryDate);

		// Insert it into the database.
		return this.database.insert("SPECIES_RECORDING_FILE", "", initialValues);
	}

	/**
	 * This opens a reference to the database.
	 */
	public final void open()
	{
		// Each call asks the converter for a new read-write handle and keeps it in the field that
		// close later closes.
		this.database = this.converter.openReadWrite();
	}

	/**
	 * Close the currently open database
	 */
	public final void close()
	{
		// This skips the close when open has never run.
		if (this.database != null)
		{
			this.database.close();
		}
	}
}
