/*
 * Prepares the encrypted custom taxon file for its owner. The constructor loads the cipher
 * libraries, makes the folder and file, builds the group, subgroup, taxon and synonym tables when
 * the file is new, and then closes it. Later calls to openDatabase hand back a fresh read-write
 * handle on the same path and key.
 */
package com.Fenletia.Nbn;

import android.util.Log;

import com.Fenletia.Utils.DatabaseCursorFactory;
import com.Fenletia.Utils.DatabaseSetup;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

final class CustomDatabaseOpener {

	public CustomDatabaseOpener(CustomTaxonDatabase miniDatabase) {
		this.owner = miniDatabase ;
		
		// Native libraries load before any open, from the owner's system path, so the owner's
		// shared context must already be set.
		SQLiteDatabase.loadLibs(CustomTaxonDatabase.appContext, 
				new File(this.owner.setup.getSystemPath()));
		
		databaseFile = new File (owner.getTaxonDir());
		
		Log.d("Custom Taxon Database", "Ini - " + this.owner.databaseFileName);
		
		// Make sure the path directory exists
		databaseFile.mkdirs();
		// Make sure database file exists
		databaseFile = new File (owner.getTaxonDir()
				+ File.separator + owner.databaseFileName);
		
		// Checked before openOrCreateDatabase, which makes the file, so the tables are built only
		// when the file is first created.
		boolean exists = databaseFile.exists();
		
		database = SQLiteDatabase.openOrCreateDatabase(databaseFile, 
				this.owner.databaseKey, new DatabaseCursorFactory(), DatabaseSetup.hook);
		
		if (!exists)
		{		
			database.execSQL("CREATE TABLE RODIS_GROUP(Rodis_Group_Key TEXT PRIMARY KEY NOT NULL,Rodis_Group_Name TEXT)");
			database.execSQL("CREATE TABLE RODIS_SUBGROUP(Rodis_Subgroup_Key TEXT PRIMARY KEY NOT NULL,Rodis_Subgroup_Name VARCHAR NOT NULL,Rodis_Group_Key TEXT)");
			database.execSQL("CREATE TABLE RODIS_TAXON(Taxonomic_Key TEXT PRIMARY KEY NOT NULL,TSN INTEGER,Scientific_Name VARCHAR NOT NULL,Attribute VARCHAR,Authority VARCHAR,Common_Names_English VARCHAR,Rank VARCHAR,Rank_Sequence INTEGER,Rodis_Group_Key TEXT,Rodis_Subgroup_Key TEXT)");
			database.execSQL("CREATE INDEX Rodis_Group_idx ON RODIS_TAXON(Rodis_Group_Key,Rodis_Subgroup_Key)");
			database.execSQL("CREATE TABLE Rodis_Synonym(Taxonomic_Key TEXT NOT NULL,Synonym_Key TEXT NOT NULL,Synonym VARCHAR NOT NULL,Language VARCHAR,PRIMARY KEY (Taxonomic_Key,Synonym_Key))");
		}
		
		database.close();
	}
	
	File databaseFile;

	private SQLiteDatabase database;

	final CustomTaxonDatabase owner;

	/**
	 * Opens read-write without creating; the constructor has already made the file. The
	 * caller closes the handle.
	 */
	public final SQLiteDatabase openDatabase() {
		// Each call replaces the stored handle field with the new one.
		database = SQLiteDatabase.openDatabase(
				owner.getTaxonDir() + File.separator + owner.databaseFileName,
				this.owner.databaseKey, new DatabaseCursorFactory(), SQLiteDatabase.OPEN_READWRITE, DatabaseSetup.hook);
		return database;
	}
}
