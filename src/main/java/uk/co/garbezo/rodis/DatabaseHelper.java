/*
 * Prepares and opens the encrypted sighting database kept under the owner's data directory. The
 * constructor loads the SQLCipher native libraries and creates the directory. On first run it also
 * creates the file with two tables and two indexes, then closes it. openDatabase later opens that
 * same file read-only with the owner's password.
 */
package uk.co.garbezo.rodis;

import android.util.Log;

import java.io.File;

import com.Fenletia.Utils.DatabaseCursorFactory;
import com.Fenletia.Utils.DatabaseSetup;

import net.sqlcipher.database.SQLiteDatabase;

final class DatabaseHelper {
	private SQLiteDatabase database;
	File databaseFile;

	final RodisDatabase owner;

	public DatabaseHelper(final RodisDatabase owner) {
		this.owner = owner;
		// loadLibs comes first because no database can be opened before the native libraries are
		// loaded.
		final File file = new File(new DatabaseSetup(RodisDatabase.context).getSystemPath());
		SQLiteDatabase.loadLibs(RodisDatabase.context, file);
		this.databaseFile = new File(this.owner.dataDirectory);
		Log.d("Recorder Database", "Ini - SIGHTING_DATABASE.sqlite");
		databaseFile.mkdirs();
		// databaseFile first names the directory so mkdirs can create it, then it is reassigned to
		// the database file inside that directory.
		databaseFile = new File(this.owner.dataDirectory + File.separator + "SIGHTING_DATABASE.sqlite");
		// The schema is created only when the file is absent, so an existing database is never
		// altered. RECORDER_DATA.FILE_ID refers to SPECIES_RECORDING_FILE, and both FILE_ID and
		// TAXON_VERSION_KEY get indexes.
		if (!this.databaseFile.exists()) {
			this.database = SQLiteDatabase.openDatabase(databaseFile.getPath(), this.owner.dbPassword,
					new DatabaseCursorFactory(), SQLiteDatabase.CREATE_IF_NECESSARY);
			this.database
					.execSQL("CREATE TABLE SPECIES_RECORDING_FILE(FILE_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ "FILE_NAME TEXT, COMMENT TEXT, ENTRY_DATE INTEGER)");
			this.database
					.execSQL("CREATE TABLE RECORDER_DATA(ID INTEGER PRIMARY KEY AUTOINCREMENT, FILE_ID INTEGER REFERENCES"
							+ " SPECIES_RECORDING_FILE(FILE_ID), " + "TAXON_VERSION_KEY TEXT, SCIENTIFIC_NAME TEXT, "
							+ "COMMON_NAME TEXT, SIGHTING_DATE INTEGER, " + "LOCATION_NAME TEXT, GRID_REFERENCE TEXT, "
							+ "LATITUDE DOUBLE, LONGITUDE DOUBLE, " + "SEX_STAGE TEXT, ABUNDANCE TEXT, RECORDER TEXT, "
							+ "RECORD_TYPE TEXT, COMMENTS TEXT, " + "TAXONOMY_GROUP_KEY TEXT, ENTRY_DATE INTEGER)");
			this.database.execSQL("CREATE INDEX INDEX_FILE_ID ON RECORDER_DATA(FILE_ID)");
			this.database.execSQL("CREATE INDEX INDEX_TAXON_VERSION_KEY ON RECORDER_DATA(TAXON_VERSION_KEY)");
			this.database.close();
		}
	}

	/**
	 * Each call opens a new read-only handle and keeps it in database; the caller must close it.
	 */
	public final SQLiteDatabase openDatabase() {
		this.database = SQLiteDatabase.openDatabase(this.owner.dataDirectory + File.separator + "SIGHTING_DATABASE.sqlite", this.owner.dbPassword,
				new DatabaseCursorFactory(), SQLiteDatabase.OPEN_READONLY);
		return this.database;
	}
}
