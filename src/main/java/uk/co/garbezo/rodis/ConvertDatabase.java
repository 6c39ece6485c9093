/*
 * Sets up an encrypted SQLCipher database file named CONVERT_DATABASE.sqlite under the owner's
 * data directory and hands out read-write handles to it. The constructor loads the native
 * libraries and creates the directory. For a new file it also creates the two tables and their
 * indexes, then it closes the file. openReadWrite reopens the file with the same password whenever
 * the owner needs it.
 */
package uk.co.garbezo.rodis;

import android.util.Log;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import com.Fenletia.Utils.DatabaseCursorFactory;
import com.Fenletia.Utils.DatabaseSetup;

final class ConvertDatabase
{
	File file;

	private SQLiteDatabase database;

	final RecorderDatabase owner;

	public ConvertDatabase(final RecorderDatabase owner)
	{
		this.owner = owner;

		// The native SQLCipher libraries must be loaded before any open call, and this reads the
		// owner's static context, so that context must already be set when the constructor runs.
		File systemPath = new File(new DatabaseSetup(RecorderDatabase.appContext).getSystemPath());
		SQLiteDatabase.loadLibs(RecorderDatabase.appContext, systemPath);

		// Open or create the database
		this.file = new File(owner.dataDirectory);
        Log.d("Recorder Database", "Ini - CONVERT_DATABASE.sqlite");
		file.mkdirs();
		this.file = new File(owner.dataDirectory + File.separator + "CONVERT_DATABASE.sqlite");
		// The tables are built only when the file did not exist before this open; an existing file
		// is opened as it is, with no check of its tables.
		boolean tableExists = this.file.exists();
		this.database = SQLiteDatabase.openOrCreateDatabase(this.file, owner.databasePassword, new DatabaseCursorFactory(), DatabaseSetup.hook);

		if (!tableExists)
		{
			this.database.execSQL("CREATE TABLE SPECIES_RECORDING_FILE(FILE_ID INTEGER PRIMARY KEY AUTOINCREMENT, FILE_NAME TEXT, COMMENT TEXT, ENTRY_DATE INTEGER)");
			this.database.execSQL("CREATE TABLE RECORDER_DATA(ID INTEGER PRIMARY KEY AUTOINCREMENT, FILE_ID INTEGER REFERENCES SPECIES_RECORDING_FILE(FILE_ID), TAXON_VERSION_KEY TEXT, SCIENTIFIC_NAME TEXT, COMMON_NAME TEXT, SIGHTING_DATE INTEGER, LOCATION_NAME TEXT, GRID_REFERENCE TEXT, LATITUDE DOUBLE, LONGITUDE DOUBLE, SEX_STAGE TEXT, ABUNDANCE TEXT, RECORDER TEXT, RECORD_TYPE TEXT, COMMENTS TEXT, TAXONOMY_GROUP_KEY TEXT, ENTRY_DATE INTEGER)");
			this.database.execSQL("CREATE INDEX INDEX_FILE_ID ON RECORDER_DATA(FILE_ID)");
			this.database.execSQL("CREATE INDEX INDEX_TAXON_VERSION_KEY ON RECORDER_DATA(TAXON_VERSION_KEY)");
		}

		// Closed after setup; openReadWrite reopens it on demand.
		this.database.close();
	}

	public final SQLiteDatabase openReadWrite()
	{
		// Each call opens a new handle with the owner's password and replaces the stored one.
		this.database = SQLiteDatabase.openDatabase(owner.dataDirectory + File.separator + "CONVERT_DATABASE.sqlite", owner.databasePassword, new DatabaseCursorFactory(), SQLiteDatabase.OPEN_READWRITE);
		return this.database;
	}

}
