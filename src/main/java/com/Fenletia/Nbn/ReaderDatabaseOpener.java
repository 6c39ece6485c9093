/*
 * Makes sure the custom taxon file read by CustomTaxonReader exists with its schema, then hands
 * out read-write handles on it. The constructor always creates the folder. Only when the file is
 * absent does it load the cipher libraries, create the file with the owner's key, and build the
 * group, subgroup, taxon and synonym tables.
 */
package com.Fenletia.Nbn;

import android.util.Log;

import com.Fenletia.Utils.DatabaseCursorFactory;
import com.Fenletia.Utils.DatabaseSetup;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

final class ReaderDatabaseOpener {

	public ReaderDatabaseOpener(CustomTaxonReader miniDatabase) {
		this.owner = miniDatabase ;
		databaseFile = new File (owner.getTaxonDir());
		
		Log.d("Custom Taxon Database", "Ini - " + this.owner.databaseFileName);
		
		// Make sure the path directory exists
		databaseFile.mkdirs();
		// Make sure database file exists
		databaseFile = new File (owner.getTaxonDir()
				+ File.separator + owner.databaseFileName);
		
		if (!databaseFile.exists())
		{
			// Libraries load only on this path, using the context the reader set before it built
			// this opener.
			SQLiteDatabase.loadLibs(CustomTaxonReader.appContext, 
					new File(this.owner.setup.getSystemPath()));
			
			database = SQLiteDatabase.openOrCreateDatabase(databaseFile, 
					owner.databaseKey, new DatabaseCursorFactory(), DatabaseSetup.hook);
			// The schema matches the one the custom writer builds, so both files share table and
			// column names.
			database.execSQL("CREATE TABLE RODIS_GROUP(Rodis_Group_Key TEXT PRIMARY KEY NOT NULL,Rodis_Group_Name TEXT)");
			database.execSQL("CREATE TABLE RODIS_SUBGROUP(Rodis_Subgroup_Key TEXT PRIMARY KEY NOT NULL,Rodis_Subgroup_Name VARCHAR NOT NULL,Rodis_Group_Key TEXT)");
			database.execSQL("CREATE TABLE RODIS_TAXON(Taxonomic_Key TEXT PRIMARY KEY NOT NULL,TSN INTEGER,Scientific_Name VARCHAR NOT NULL,Attribute VARCHAR,Authority VARCHAR,Common_Names_English VARCHAR,Rank VARCHAR,Rank_Sequence INTEGER,Rodis_Group_Key TEXT,Rodis_Subgroup_Key TEXT)");
			database.execSQL("CREATE INDEX Rodis_Group_idx ON RODIS_TAXON(Rodis_Group_Key,Rodis_Subgroup_Key)");
			database.execSQL("CREATE TABLE Rodis_Synonym(Taxonomic_Key TEXT NOT NULL,Synonym_Key TEXT NOT NULL,Synonym VARCHAR NOT NULL,Language VARCHAR,PRIMARY KEY (Taxonomic_Key,Synonym_Key))");
			
			database.close();			
		}
		
	}
	
	File databaseFile;
	
	private SQLiteDatabase database;

	final CustomTaxonReader owner;


	
	/**
	 * Opens read-write without creating. The caller closes the returned handle.
	 */
	public final SQLiteDatabase openDatabase() {
		// Unlike the writer's opener, no setup hook is passed here.
		database = SQLiteDatabase.openDatabase(
				owner.getTaxonDir() + File.separator + owner.databaseFileName,
				this.owner.databaseKey, new DatabaseCursorFactory(), SQLiteDatabase.OPEN_READWRITE);
		return database;
	}

}
