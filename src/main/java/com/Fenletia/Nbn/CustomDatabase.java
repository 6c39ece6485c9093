package com.Fenletia.Nbn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.Fenletia.Utils.DatabaseSetup;

import net.sqlcipher.database.SQLiteDatabase;

//Class to interface with the custom species list database
public final class CustomDatabase extends TaxonDatabase {
	/**
	 * database is set only by openDatabase and is used by insertGroup, insertSynonym,
	 * insertTaxon and close. The save, update and delete methods open and close their own
	 * connection instead.
	 */
	SQLiteDatabase database;
	TaxonDatabaseLoader databaseOpener;

	public CustomDatabase(Context context) {
		super(context);
		appContext = context;
		
		cacheScope = DataSource.CUSTOM;		
		databaseFileName = "Rodis_Android_Custom.sqlite";
		// Both constructors set the same file name and key; the key comes from DatabaseSetup for
		// the SQLCipher database.
		databaseKey = DatabaseSetup.getDatabaseKey(appContext);
		
		databaseOpener = new TaxonDatabaseLoader(this);
	}

	/**
	 * This constructor leaves databaseOpener null, so every method here that opens through it
	 * cannot be used on such an instance.
	 */
	public CustomDatabase(Context context, byte flag) {
		//Alternate constructor that does not create its own database opener
		super(context, (byte)0);
		appContext = context;
		
		cacheScope = DataSource.CUSTOM;		
		databaseFileName = "Rodis_Android_Custom.sqlite";
		databaseKey = DatabaseSetup.getDatabaseKey(appContext);
	}

	/** Insert new group into group table */
	public final long insertGroup(TaxonGroup newGroup) {		
		ContentValues values = new ContentValues();
		values.put(GroupColumn.Rodis_Group_Key.toString(), newGroup.groupKey);
		values.put(GroupColumn.Rodis_Group_Name.toString(), newGroup.groupName);
		// Returns the new row id, or -1 if the insert fails; openDatabase must have run first.
		return database.insert("RODIS_GROUP", "", values);
	}

	/** Insert synonym for a taxon */
	public final long insertSynonym(SynonymRecord newSynonym) {
		ContentValues values = new ContentValues();
		values.put(SynonymColumn.Taxonomic_Key.toString(), newSynonym.taxonomicKey);
		values.put(SynonymColumn.Synonym_Key.toString(), newSynonym.synonymKey);
		values.put(SynonymColumn.Synonym.toString(), newSynonym.synonym);
		values.put(SynonymColumn.Language.toString(), newSynonym.language);
		return database.insert("Rodis_Synonym", "", values);
	}

	/** Insert new species into taxon table */
	public final long insertTaxon(TaxonRecord newSpecies) {
		ContentValues values = new ContentValues();
		values.put(TaxonColumn.Taxonomic_Key.toString(), newSpecies.taxonomicKey);
		values.put(TaxonColumn.TSN.toString(), newSpecies.tsn);
		values.put(TaxonColumn.Scientific_Name.toString(), newSpecies.scientificName);
		values.put(TaxonColumn.Attribute.toString(), newSpecies.attribute);
		values.put(TaxonColumn.Authority.toString(), newSpecies.authority);
		values.put(TaxonColumn.Common_Names_English.toString(), newSpecies.commonName);
		values.put(TaxonColumn.Rank.toString(), newSpecies.rank);
		values.put(TaxonColumn.Rank_Sequence.toString(), newSpecies.rankSequence);
		values.put(TaxonColumn.Rodis_Group_Key.toString(), newSpecies.groupKey);
		values.put(TaxonColumn.Rodis_Subgroup_Key.toString(), newSpecies.subgroupKey);		
		return database.insert("RODIS_TAXON", "", values);
	}

	/** Get the group list with omitAll off */
	public final TaxonGroupList getGroups(Context context){
		// Same list as getGroups with omitAll false.
		return getGroups(context, false);
	}
	
	/** Public override of the superclass group list */
	@Override
	public final TaxonGroupList getGroups(Context context, boolean omitAll){
		return super.getGroups(context, omitAll);
	}

	/** Open the database used by the insert methods */
	public final void openDatabase() {
		// Opens a writable database that is kept in database until close is called.
		database = databaseOpener.openWritable();
	}

	/** save a user selected group option to the custom group list*/
	public final long saveGroup(TaxonGroup selectedGroup) {
		SQLiteDatabase writableDatabase = databaseOpener.openWritable();
		ContentValues values = new ContentValues();
		values.put(GroupColumn.Rodis_Group_Key.toString(), selectedGroup.groupKey);
		values.put(GroupColumn.Rodis_Group_Name.toString(), selectedGroup.groupName);
		long groupLong = writableDatabase.insert("RODIS_GROUP", "", values);
		// Each save opens and closes its own connection, so it does not depend on openDatabase.
		writableDatabase.close();
		return groupLong;
		
	}

	/** Insert synonym for a taxon */
	public final long saveSynonym(SynonymRecord synonymItem) {
		SQLiteDatabase writableDatabase = databaseOpener.openWritable();
		ContentValues values = new ContentValues();
		values.put(SynonymColumn.Taxonomic_Key.toString(), synonymItem.taxonomicKey);
		values.put(SynonymColumn.Synonym_Key.toString(), synonymItem.synonymKey);
		values.put(SynonymColumn.Synonym.toString(), synonymItem.synonym);
		values.put(SynonymColumn.Language.toString(), synonymItem.language);
		long synonymLong = writableDatabase.insert("Rodis_Synonym", "", values);
		writableDatabase.close();
		return synonymLong;
	}

	/** Insert new species into taxon table */
	public final long saveTaxon(TaxonRecord species) {
		SQLiteDatabase writableDatabase = databaseOpener.openWritable();
		ContentValues values = new ContentValues();
		values.put(TaxonColumn.Taxonomic_Key.toString(), species.taxonomicKey);
		values.put(TaxonColumn.TSN.toString(), species.tsn);
		values.put(TaxonColumn.Scientific_Name.toString(), species.scientificName);
		values.put(TaxonColumn.Attribute.toString(), species.attribute);
		values.put(TaxonColumn.Authority.toString(), species.authority);
		values.put(TaxonColumn.Common_Names_English.toString(), species.commonName);
		values.put(TaxonColumn.Rank.toString(), species.rank);
		values.put(TaxonColumn.Rank_Sequence.toString(), species.rankSequence);
		values.put(TaxonColumn.Rodis_Group_Key.toString(), species.groupKey);
		values.put(TaxonColumn.Rodis_Subgroup_Key.toString(), species.subgroupKey);				
		long saved = writableDatabase.insert("RODIS_TAXON", "", values);		
		writableDatabase.close();
		return saved;
	}	
	
	/** Close the database */
	@Override
	public final void close() {
		// Only closes the connection from openDatabase; nothing happens if it was never opened.
		if (database != null) {
			database.close();
		}
	}
	
	/** Gets the last custom group key */
	public final String lastGroupKey() {		
		// Keys are sorted as text and the last row is taken, so "C003" and "C012" give "C012".
		// With no custom groups, "C000" is returned, so the next key starts at "C001".
		SQLiteDatabase readableDatabase = databaseOpener.openReadWrite();
		Cursor c = readableDatabase.query("RODIS_GROUP", groupProjection, "RODIS_GROUP.Rodis_Group_Key LIKE 'C%'", null, null, null, GroupColumn.Rodis_Group_Key.toString());
		
		//If no group then set as 0 otherwise take last key
		String lastKey;
		if(c.getCount()==0){
			lastKey = "C000";
		}
		else {		
			int keyColumnIndex = c.getColumnIndex(GroupColumn.Rodis_Group_Key.toString());
			c.moveToLast();
			lastKey = c.getString(keyColumnIndex);					
		}
		c.close();
		readableDatabase.close();
		return lastKey;
	}
	
	/** delete a group from the database */
	public final void deleteGroup(TaxonGroup rec) {
		
		SQLiteDatabase writableDatabase = databaseOpener.openWritable();
		writableDatabase.delete("RODIS_GROUP", "(RODIS_GROUP.Rodis_Group_Key = ?)", new String[] { String.valueOf(rec.groupKey) });
		writableDatabase.close();
	}

	/** Update selected species */
	public final void updateTaxon(TaxonRecord updatedSpecies) {
		SQLiteDatabase writableDatabase = databaseOpener.openWritable();
		ContentValues values = new ContentValues();
		values.put(TaxonColumn.Taxonomic_Key.toString(), updatedSpecies.taxonomicKey);
		values.put(TaxonColumn.TSN.toString(), updatedSpecies.tsn);
		values.put(TaxonColumn.Scientific_Name.toString(), updatedSpecies.scientificName);
		values.put(TaxonColumn.Attribute.toString(), updatedSpecies.attribute);
		values.put(TaxonColumn.Authority.toString(), updatedSpecies.authority);
		values.put(TaxonColumn.Common_Names_English.toString(), updatedSpecies.commonName);
		values.put(TaxonColumn.Rank.toString(), updatedSpecies.rank);
		values.put(TaxonColumn.Rank_Sequence.toString(), updatedSpecies.rankSequence);
		values.put(TaxonColumn.Rodis_Group_Key.toString(), updatedSpecies.groupKey);
		values.put(TaxonColumn.Rodis_Subgroup_Key.toString(), updatedSpecies.subgroupKey);		
		// The row is matched by its taxonomic key, which is also written back unchanged.
		writableDatabase.update("RODIS_TAXON", values, "(RODIS_TAXON.Taxonomic_Key = ?)", new String[] { String.valueOf(updatedSpecies.taxonomicKey) });
		writableDatabase.close();
	}
	
	
	/** Gets the last custom taxon key */
	public final String lastTaxonKey() {		
		// Same rule as lastGroupKey for taxa: "CUSTOM" keys are sorted as text and the last one
		// returned, or "CUSTOM0000000000" when there are none.
		SQLiteDatabase readableDatabase = databaseOpener.openReadWrite();
		Cursor c = readableDatabase.query("RODIS_TAXON", taxonProjection, "RODIS_TAXON.Taxonomic_Key LIKE 'CUSTOM%'", null, null, null, TaxonColumn.Taxonomic_Key.toString());		
		
		//If no taxon then set as 0 otherwise take last key
		String lastKey;
		if(c.getCount()==0){
			lastKey = "CUSTOM0000000000";
		}
		else {		
			int keyColumnIndex = c.getColumnIndex(TaxonColumn.Taxonomic_Key.toString());
			c.moveToLast();
			lastKey = c.getString(keyColumnIndex);					
		}
		c.close();
		readableDatabase.close();
		return lastKey;
	}
	
	
	/** delete a taxon from the database */
	public final void deleteTaxon(TaxonRecord rec) {
		SQLiteDatabase writableDatabase = databaseOpener.openWritable();
		// Synonyms for the taxon are removed before the taxon row, so none are left pointing at a
		// deleted key.
		writableDatabase.delete("Rodis_Synonym", "(Rodis_Synonym.Taxonomic_Key = ?)", new String[] { String.valueOf(rec.taxonomicKey) });
		writableDatabase.delete("RODIS_TAXON", "(RODIS_TAXON.Taxonomic_Key = ?)", new String[] { String.valueOf(rec.taxonomicKey) });
		writableDatabase.close();
	}
	

	
	/** Gets the last custom synonym key */
	public final String lastSynonymKey() {

		// Same as lastTaxonKey, but over synonym keys.
		SQLiteDatabase readableDatabase = databaseOpener.openReadWrite();
		Cursor c = readableDatabase.query("Rodis_Synonym", synonymProjection, "Rodis_Synonym.Synonym_Key LIKE 'CUSTOM%'", null, null, null, SynonymColumn.Synonym_Key.toString());		
		
		//If no synonym then set as 0 otherwise take last key
		String lastKey;
		if(c.getCount()==0){
			lastKey = "CUSTOM0000000000";
		}
		else {		
			int keyColumnIndex = c.getColumnIndex(SynonymColumn.Synonym_Key.toString());
			c.moveToLast();
			lastKey = c.getString(keyColumnIndex);					
		}
		c.close();
		readableDatabase.close();
		return lastKey;
	}
		
		
		/** delete a synonym from the database */
		public final void deleteSynonym(TaxonRecord rec) {
			SQLiteDatabase writableDatabase = databaseOpener.openWritable();
			// Removes every synonym of the taxon, matched by taxonomic key rather than synonym
			// key.
			writableDatabase.delete("Rodis_Synonym", "(Rodis_Synonym.Taxonomic_Key = ?)", new String[] { String.valueOf(rec.taxonomicKey) });
			writableDatabase.close();
		}





}
