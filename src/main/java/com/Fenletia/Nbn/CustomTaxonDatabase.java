/*
 * Turns group, subgroup, synonym and taxon record objects into rows of the custom taxon file,
 * keyed by the same column enums the readers use. Construction sets the shared context, the custom
 * scope, the file name and the key, then builds the opener, which creates the file and its schema
 * if needed. Each insert returns the row id from the insert call, which is -1 when the row is
 * refused.
 */
package com.Fenletia.Nbn;

import android.content.ContentValues;
import android.content.Context;

import com.Fenletia.Utils.DatabaseSetup;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Writes to the custom taxon file. The insert methods use the handle from openDatabase, so that
 * must be called first.
 */
public final class CustomTaxonDatabase extends TaxonDatabase {

	SQLiteDatabase database;

	CustomDatabaseOpener helper;

	public CustomTaxonDatabase(Context AppContext) {

		super(AppContext);

		appContext = AppContext;

		cacheScope = DataSource.CUSTOM;

		this.databaseFileName = "Rodis_Convert_Custom.sqlite";

		this.databaseKey = DatabaseSetup.getDatabaseKey(appContext);

		// Built last, because the opener reads the context, file name and key set above.
		this.helper = new CustomDatabaseOpener(this);
	}

	// Insert methods
	public final long insertGroup(TaxonGroup record) {
		ContentValues values = new ContentValues();

		values.put(GroupColumn.Rodis_Group_Key.toString(), record.groupKey);
		values.put(GroupColumn.Rodis_Group_Name.toString(), record.groupName);

		return database.insert("RODIS_GROUP", "", values);
	}

	public final long insertSubgroup(Subgroup record) {
		ContentValues values = new ContentValues();

		values.put(SubgroupColumn.Rodis_Group_Key.toString(), record.groupKey);
		values.put(SubgroupColumn.Rodis_Subgroup_Key.toString(),
				record.subgroupKey);
		values.put(SubgroupColumn.Rodis_Subgroup_Name.toString(),
				record.subgroupName);

		return database.insert("RODIS_SUBGROUP", "", values);
	}

	public final long insertSynonym(SynonymRecord record) {
		ContentValues values = new ContentValues();

		values.put(SynonymColumn.Taxonomic_Key.toString(),
				record.taxonomicKey);
		values.put(SynonymColumn.Synonym_Key.toString(), record.synonymKey);
		values.put(SynonymColumn.Synonym.toString(), record.synonym);
		values.put(SynonymColumn.Language.toString(), record.language);

		return database.insert("Rodis_Synonym", "", values);
	}

	public final long insertTaxon(TaxonRecord record) {
		ContentValues values = new ContentValues();

		// Each put is keyed by the enum's text, so the enum names must match the column names in
		// the CREATE TABLE statements.
		values.put(TaxonColumn.Taxonomic_Key.toString(), record.taxonomicKey);
		values.put(TaxonColumn.TSN.toString(), record.tsn);
		values.put(TaxonColumn.Scientific_Name.toString(),
				record.scientificName);
		values.put(TaxonColumn.Attribute.toString(), record.attribute);
		values.put(TaxonColumn.Authority.toString(), record.authority);
		values.put(TaxonColumn.Common_Names_English.toString(),
				record.commonName);
		values.put(TaxonColumn.Rank.toString(), record.rank);
		values.put(TaxonColumn.Rank_Sequence.toString(), record.rankSequence);
		values.put(TaxonColumn.Rodis_Group_Key.toString(), record.groupKey);
		values.put(TaxonColumn.Rodis_Subgroup_Key.toString(),
				record.subgroupKey);

		return database.insert("RODIS_TAXON", "", values);
	}

	/**
	 * Stores a fresh handle from the opener for the insert methods and for close.
	 */
	public final void openDatabase() {
		database = helper.openDatabase();
	}

	@Override
	public final void close() {

		// With no handle opened yet, closing falls to the base class; otherwise only the insert
		// handle is closed.
		if (database == null) {
			super.close();
		} else {
			database.close();
		}
	}
}
