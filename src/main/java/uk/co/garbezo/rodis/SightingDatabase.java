/*
 * Sets up an encrypted SQLCipher file named SIGHTING_DATABASE.sqlite in the config's data
 * directory, with the same tables and indexes as the recorder database. It opens read-only or
 * read-write handles on request. The constructor loads the native libraries, creates the directory
 * and, for a new file, the schema, and then closes the file. All later work goes through the two
 * open methods, which use the config's key.
 */
package uk.co.garbezo.rodis;

import android.util.Log;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import com.Fenletia.Utils.DatabaseCursorFactory;
import com.Fenletia.Utils.DatabaseSetup;

final class SightingDatabase
{
	File file;

	private SQLiteDatabase database;
	final RecordDatabase config;

	public SightingDatabase(final RecordDatabase config)
	{
		this.config = config;

		// The libraries must be loaded before the first open, and this relies on RecordDatabase's
		// static context being set beforehand.
		File systemPath = new File(new DatabaseSetup(RecordDatabase.appContext).getSystemPath());
		SQLiteDatabase.loadLibs(RecordDatabase.appContext, systemPath);

		// Open or create the database
		this.file = new File(config.dataDirectory);
        Log.d("Recorder Database", "Ini - SIGHTING_DATABASE.sqlite");
		file.mkdirs();
		this.file = new File(config.dataDirectory + File.separator + "SIGHTING_DATABASE.sqlite");
		// Whether the file exists decides if the schema is created; an existing file is not
		// checked for tables.
		boolean tableExists = this.file.exists();
		// Every later open must pass this same key.
		this.database = SQLiteDatabase.openOrCreateDatabase(this.file, this.config.databaseKey, new DatabaseCursorFactory(), DatabaseSetup.hook);

		if (!tableExists)
		{
			this.database.execSQL("CREATE TABLE SPECIES_RECORDING_FILE(FILE_ID INTEGER PRIMARY KEY AUTOINCREMENT, FILE_NAME TEXT, COMMENT TEXT, ENTRY_DATE INTEGER)");
			this.database.execSQL("CREATE TABLE RECORDER_DATA(ID INTEGER PRIMARY KEY AUTOINCREMENT, FILE_ID INTEGER REFERENCES SPECIES_RECORDING_FILE(FILE_ID), TAXON_VERSION_KEY TEXT, SCIENTIFIC_NAME TEXT, COMMON_NAME TEXT, SIGHTING_DATE INTEGER, LOCATION_NAME TEXT, GRID_REFERENCE TEXT, LATITUDE DOUBLE, LONGITUDE DOUBLE, SEX_STAGE TEXT, ABUNDANCE TEXT, RECORDER TEXT, RECORD_TYPE TEXT, COMMENTS TEXT, TAXONOMY_GROUP_KEY TEXT, ENTRY_DATE INTEGER)");
			this.database.execSQL("CREATE INDEX INDEX_FILE_ID ON RECORDER_DATA(FILE_ID)");
			this.database.execSQL("CREATE INDEX INDEX_TAXON_VERSION_KEY ON RECORDER_DATA(TAXON_VERSION_KEY)");
		}

		this.database.close();
	}

	public final SQLiteDatabase openReadOnly()
	{
		// Writes through this read-only handle fail. Each call replaces the stored handle.
		this.database = SQLiteDatabase.openDatabase(this.config.dataDirectory + File.separator + "SIGHTING_DATABASE.sqlite", this.config.databaseKey, new DatabaseCursorFactory(), SQLiteDatabase.OPEN_READONLY);
		return this.database;
	}

	public final SQLiteDatabase openReadWrite()
	{
		// Opens a read-write handle, which also replaces the stored one.
		this.database = SQLiteDatabase.openDatabase(this.config.dataDirectory + File.separator + "SIGHTING_DATABASE.sqlite", this.config.databaseKey, new DatabaseCursorFactory(), SQLiteDatabase.OPEN_READWRITE);
		return this.database;
	}
}
