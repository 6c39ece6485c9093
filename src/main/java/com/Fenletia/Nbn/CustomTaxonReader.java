/*
 * Reads the whole custom taxon file into list objects: groups by name, subgroups by key, taxa by
 * taxonomic key and synonyms by synonym key. Each getter opens its own handle through the reader
 * opener and stores it in the inherited db field. It then walks the cursor once per row and closes
 * both the cursor and the handle before returning. An error on one row is printed and that row is
 * dropped; an error elsewhere returns whatever was gathered, possibly an empty list.
 */
package com.Fenletia.Nbn;

import android.content.Context;
import android.database.Cursor;

import com.Fenletia.Utils.DatabaseSetup;

public final class CustomTaxonReader extends TaxonDatabase {

	ReaderDatabaseOpener helper ;

	public CustomTaxonReader(Context context) {
		super(context);
		
		appContext =  context;
		
		cacheScope =  DataSource.CUSTOM;
		
		this.databaseFileName = "Rodis_Android_Custom.sqlite" ;
		
		this.databaseKey = DatabaseSetup.getDeviceId(appContext);
		
		// Built after the context, name and key are set, because its constructor reads all three
		// and may create the file.
		this.helper  =  new ReaderDatabaseOpener(this);

	}

	/**
	 * Returns all groups sorted by name; an empty table gives an empty list, never null.
	 */
	public 	final TaxonGroupList getGroups() {
		
		TaxonGroupList groups = new TaxonGroupList();

		
		try {
		
			// Any failure to open or query lands in the outer catch, which returns the list as
			// built so far.
			db = helper.openDatabase();
		
			Cursor cursor = this.db.query("RODIS_GROUP",
					groupProjection, null, null, null, null, GroupColumn.Rodis_Group_Name.toString());
			
			// Column indexes are looked up once by name and reused for every row.
			int key_column = cursor.getColumnIndex(GroupColumn.Rodis_Group_Key.toString());
			int name_column = cursor.getColumnIndex(GroupColumn.Rodis_Group_Name.toString()) ;
			
			
			cursor.moveToFirst();
			
			// The count is taken after moving to the first row; with zero rows the cursor and
			// handle are closed and the empty list is returned.
			int rows = cursor.getCount();
			
			if (rows == 0) {
				cursor.close();
				this.db.close();
				return groups;
			}
			
			// Steps exactly count times and moves on after every row even when reading it failed,
			// so a bad row is skipped, not retried. For three rows with the second failing, the
			// list gets two groups.
			for (int i = 0; i < rows ; ++i) {
				
				try {
				String key = cursor.getString(key_column);
				String name = cursor.getString(name_column);
				groups.add(new TaxonGroup(key, name));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			this.db.close();
			return groups;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Reached after an exception, holding the rows added before it.
		return groups;
	}

	/**
	 * Returns all subgroups ordered by subgroup key, with the same per-row error handling as
	 * getGroups.
	 */
	public 	final SubgroupList getSubgroups() {
		
		SubgroupList groups = new SubgroupList();

		
		try {
		
			db = helper.openDatabase();
		
			Cursor cursor = this.db.query("RODIS_SUBGROUP",
					subgroupProjection, null, null, null, null, SubgroupColumn.Rodis_Subgroup_Key.toString());
			
			int group_column =cursor.getColumnIndex(SubgroupColumn.Rodis_Group_Key.toString());
			int key_column = cursor.getColumnIndex(SubgroupColumn.Rodis_Subgroup_Key.toString());
			int name_column = cursor.getColumnIndex(SubgroupColumn.Rodis_Subgroup_Name.toString());
			
			cursor.moveToFirst();
			
			int rows = cursor.getCount();
			
			if (rows == 0) {
				cursor.close();
				this.db.close();
				return groups;
			}
			
			for (int i = 0; i < rows ; ++i) {
				
				try {
				String group_key = cursor.getString(group_column);
				String key = cursor.getString(key_column);
				String name = cursor.getString(name_column);
				// Subgroup takes key, name and then group key, not the order the columns are read
				// in here.
				groups.add(new Subgroup(key, name, group_key));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			this.db.close();
			return groups;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return groups;
	}

	public final TaxonList getTaxa()
	{
		TaxonList taxa = new TaxonList();
		
		try {
		
			db = helper.openDatabase();
		
			// Ordered by taxonomic key, so the list comes back sorted by that key.
			Cursor cursor = this.db.query("RODIS_TAXON",
					taxonProjection, null, null, null, null, TaxonColumn.Taxonomic_Key.toString());
			
			int keyColumn = cursor.getColumnIndex(TaxonColumn.Taxonomic_Key.toString());
			int tsnColumn = cursor.getColumnIndex(TaxonColumn.TSN.toString()) ;
			int scientificNameColumn = cursor.getColumnIndex(TaxonColumn.Scientific_Name.toString());
			int attributeColumn = cursor.getColumnIndex(TaxonColumn.Attribute.toString());
			int authorityColumn = cursor.getColumnIndex(TaxonColumn.Authority.toString());
			int commonNamesEnglishColumn = cursor.getColumnIndex(TaxonColumn.Common_Names_English.toString());
			int rankColumn = cursor.getColumnIndex(TaxonColumn.Rank.toString());
			int rankSequenceColumn = cursor.getColumnIndex(TaxonColumn.Rank_Sequence.toString());
			int groupKeyColumn = cursor.getColumnIndex(TaxonColumn.Rodis_Group_Key.toString());
			int subgroupKeyColumn = cursor.getColumnIndex(TaxonColumn.Rodis_Subgroup_Key.toString());
			
			
			cursor.moveToFirst();
			
			int rows = cursor.getCount();
			
			if (rows == 0) {
				cursor.close();
				this.db.close();
				return taxa;
			}
			
			for (int i = 0; i < rows ; ++i) {
				
				try {
				String key = cursor.getString(keyColumn);
				int tsn = cursor.getInt(tsnColumn);
				String scientificName = cursor.getString(scientificNameColumn);
				String attribute= cursor.getString(attributeColumn);
				String authority = cursor.getString(authorityColumn);
				
				// Fall back to the scientific name when there is no common name
				String commonNamesEnglish = scientificName;
				
				if (!cursor.isNull(commonNamesEnglishColumn))
					commonNamesEnglish = cursor.getString(commonNamesEnglishColumn);
				
				String rank= cursor.getString(rankColumn);
				
				int rankSequence = cursor.getInt(rankSequenceColumn);
				
				String groupKey= cursor.getString(groupKeyColumn);
				String subgroupKey= cursor.getString(subgroupKeyColumn);
				
				// Arguments follow the TaxonRecord constructor's order: key, TSN, names, attribute
				// and authority, rank and its sequence, then group and subgroup keys.
				taxa.add(new TaxonRecord(key, tsn, scientificName, attribute, authority, 
						commonNamesEnglish, rank, rankSequence, groupKey, subgroupKey ));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			this.db.close();
			return taxa;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return taxa;
	}
	/**
	 * Returns every synonym row; the language may be null because its column allows it.
	 */
	public final SynonymList getSynonyms()
	{
		SynonymList list = new SynonymList();		
		try {
			
			db = helper.openDatabase();
		
			// Sorted by synonym key only, so synonyms of one taxon need not sit next to each
			// other.
			Cursor cursor = this.db.query("Rodis_Synonym",
					synonymProjection, null, null, null, null, SynonymColumn.Synonym_Key.toString());
			
			int key_column = cursor.getColumnIndex(SynonymColumn.Taxonomic_Key.toString());
			int synonym_key_column = cursor.getColumnIndex(SynonymColumn.Synonym_Key.toString()) ;
			int synonym_column = cursor.getColumnIndex(SynonymColumn.Synonym.toString());
			int language_column = cursor.getColumnIndex(SynonymColumn.Language.toString());
			
			cursor.moveToFirst();
			
			int rows = cursor.getCount();
			
			if (rows == 0) {
				cursor.close();
				this.db.close();
				return list;
			}
			
			for (int i = 0; i < rows ; ++i) {
				
				try {
				String key = cursor.getString(key_column);
				String synonym_key= cursor.getString(synonym_key_column);
				String synonym= cursor.getString(synonym_column);
				String language = cursor.getString(language_column);
				
				list.add(new SynonymRecord(key, synonym_key, synonym, language ));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			this.db.close();
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return list;
	}	
}
