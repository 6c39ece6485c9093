/*
 * Creates the custom taxon file if needed. When its group table is empty, it seeds the file with
 * groups and subgroups copied from an installed global or UK taxon database. The constructor runs
 * creation before loading, because loading opens the file and queries its tables. Global takes
 * priority over UK; with neither installed, or no groups found, nothing is copied.
 */
package com.Fenletia.Nbn;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.Fenletia.Utils.DatabaseCursorFactory;
import com.Fenletia.Utils.DatabaseSetup;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

final class TaxonDatabaseLoader {

	public TaxonDatabaseLoader(CustomDatabase outerClass) {
		this.manager = outerClass;
		this.createDatabase();
		this.loadData();
	}

	private SQLiteDatabase database;

	final CustomDatabase manager;

	File databaseFile;

	/**
	 * Libraries load before any open, so the manager's shared context and system path must be
	 * ready.
	 */
	private synchronized void createDatabase() {

		SQLiteDatabase.loadLibs(CustomDatabase.appContext,
				new File(this.manager.setup.getSystemPath()));
		databaseFile = new File(manager.getTaxonDir());

		Log.d("Custom Taxon Database", "Ini - " + manager.databaseFileName);

		// Make sure the path directory exists
		databaseFile.mkdirs();

		// Make sure database file exists
		databaseFile = new File(manager.getTaxonDir() + File.separator
				+ manager.databaseFileName);

		// Only a new file gets the schema, so an existing file keeps its data.
		if (!databaseFile.exists()) {

			database = SQLiteDatabase.openOrCreateDatabase(databaseFile,
					manager.databaseKey, new DatabaseCursorFactory(),
					DatabaseSetup.hook);

			database.execSQL("CREATE TABLE RODIS_GROUP(Rodis_Group_Key TEXT PRIMARY KEY NOT NULL,Rodis_Group_Name TEXT)");
			database.execSQL("CREATE TABLE RODIS_SUBGROUP(Rodis_Subgroup_Key TEXT PRIMARY KEY NOT NULL,Rodis_Subgroup_Name VARCHAR NOT NULL,Rodis_Group_Key TEXT)");
			database.execSQL("CREATE TABLE RODIS_TAXON(Taxonomic_Key TEXT PRIMARY KEY NOT NULL,TSN INTEGER,Scientific_Name VARCHAR NOT NULL,Attribute VARCHAR,Authority VARCHAR,Common_Names_English VARCHAR,Rank VARCHAR,Rank_Sequence INTEGER,Rodis_Group_Key TEXT,Rodis_Subgroup_Key TEXT)");
			database.execSQL("CREATE INDEX Rodis_Group_idx ON RODIS_TAXON(Rodis_Group_Key,Rodis_Subgroup_Key)");
			database.execSQL("CREATE TABLE Rodis_Synonym(Taxonomic_Key TEXT NOT NULL,Synonym_Key TEXT NOT NULL,Synonym VARCHAR NOT NULL,Language VARCHAR,PRIMARY KEY (Taxonomic_Key,Synonym_Key))");

			database.close();
		}
	}

	private void loadData() {

		// Opened only to count group rows; any row means the file was seeded before, and nothing
		// is copied.
		database = openWritable();
		Cursor cursor = database.query("RODIS_GROUP",
				CustomDatabase.groupProjection, null, null, null, null, null);
		int rows = cursor.getCount();

		if (rows > 0) {
			cursor.close();
			database.close();
			return;
		}

		// Otherwise copy the groups from an installed taxon database
		cursor.close();
		database.close();

		GlobalTaxonSource global = new GlobalTaxonSource(CustomDatabase.appContext);
		UkTaxonSource uk = new UkTaxonSource(CustomDatabase.appContext);
		TaxonGroupList groups = null;
		SubgroupList subgroups = null;

		if (global.databaseExists()) {
			groups = global.getGroups(CustomDatabase.appContext, true);
			subgroups = global.getAllSubgroups();
		} else if (uk.databaseExists())
		{
			groups = uk.getGroups(CustomDatabase.appContext, true);
			subgroups = uk.getAllSubgroups();
		} else {
			return;
		}

		// Subgroups are copied only when at least one group was found.
		if (groups == null || groups.size() <= 0) {
			return;

		}

		// Reopened without create, since the file is known to exist by now.
		database = openReadWrite();

		// One ContentValues is reused; each put replaces the same two keys, so each insert carries
		// only the current group.
		ContentValues values = new ContentValues();
		for (TaxonGroup group : groups) {

			values.put(GroupColumn.Rodis_Group_Key.toString(), group.groupKey);
			values.put(GroupColumn.Rodis_Group_Name.toString(),
					group.groupName);

			// A duplicate key makes this insert return -1, which is ignored, and the loop
			// continues.
			database.insert("RODIS_GROUP", "", values);
		}

		ContentValues subgroupValues = new ContentValues();
		// For example, two groups and five subgroups give two group inserts followed by five
		// subgroup inserts.
		for (Subgroup group : subgroups) {

			subgroupValues.put(SubgroupColumn.Rodis_Subgroup_Key.toString(),
					group.subgroupKey);
			subgroupValues.put(SubgroupColumn.Rodis_Subgroup_Name.toString(),
					group.subgroupName);
			subgroupValues.put(SubgroupColumn.Rodis_Group_Key.toString(),
					group.groupKey);

			database.insert("RODIS_SUBGROUP", "", subgroupValues);
		}

		database.close();
	}

	/**
	 * Opens the file with the setup hook, creating it if needed; used here for the emptiness
	 * check.
	 */
	public final SQLiteDatabase openWritable() {
		database = SQLiteDatabase.openOrCreateDatabase(this.manager
				.getTaxonDir()
				+ File.separator + this.manager.databaseFileName,
				this.manager.databaseKey,
				new DatabaseCursorFactory(), DatabaseSetup.hook);
		return database;
	}

	/**
	 * Opens an existing file read-write and fails rather than create one.
	 */
	public final SQLiteDatabase openReadWrite() {

		database = SQLiteDatabase.openDatabase(this.manager.getTaxonDir()
				+ File.separator + this.manager.databaseFileName,
				this.manager.databaseKey,
				new DatabaseCursorFactory(), SQLiteDatabase.OPEN_READWRITE,
				DatabaseSetup.hook);
		return database;
	}

}
