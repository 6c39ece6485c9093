package com.Fenletia.Nbn;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

/**
 * Routes every dictionary query to the UK, global or custom source. Most methods re-read the
 * stored dictionary type on each call, so a changed preference takes effect without building a new
 * instance.
 */
public final class DictionaryDataSource
{
	/**
	 * Holds the last type used. Every routed call overwrites it, and lookupRecord sets it from the
	 * key rather than from the preference.
	 */
	DataSource dictionaryType;
	Context context;
	UkTaxonSource ukDatabase;
	GlobalTaxonSource globalDatabase;
	CustomDatabase customDatabase;
	
	public DictionaryDataSource (Context context)
	{
		this.context = context;
		// All three sources are built up front, whichever one is selected.
		this.ukDatabase = new UkTaxonSource(this.context);
		this.globalDatabase = new GlobalTaxonSource(this.context);
		this.customDatabase = new CustomDatabase(this.context);
	}
	
	/**
	 * Picks a source from the text of a key. "ITIS" is tested first, so a name containing both
	 * "ITIS" and "CUSTOM" maps to GLOBAL. Anything else maps to UK, and a null name throws.
	 */
	public static DataSource typeFromName(String name)
	{
		if (name.contains("ITIS"))
		{
			return DataSource.GLOBAL;
		}
		else if (name.contains("CUSTOM"))
		{
			return DataSource.CUSTOM;
		}
		else
		{
			return DataSource.UK;
		}
	}
	
	public final Cursor queryFor(TaxonRecord taxon)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		Cursor result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getSynonymCursor(taxon);
				break;
			case GLOBAL:
				result = this.globalDatabase.getSynonymCursor(taxon);
				break;
			case CUSTOM:
				result = this.customDatabase.getSynonymCursor(taxon);
				break;
			// Any other DataSource value falls back to the global source.
			default:
				result = this.globalDatabase.getSynonymCursor(taxon);
				break;
		}
		return result;
	}
	
	public final Cursor search(String column, String searchTerm)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		Log.d("Dictionary: ", this.dictionaryType.toString());
		Cursor result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.searchTaxaInGroup(column, searchTerm);
				break;
			case GLOBAL:
				result = this.globalDatabase.searchTaxaInGroup(column, searchTerm);
				break;
			case CUSTOM:
				result = this.customDatabase.searchTaxaInGroup(column, searchTerm);
				break;
			default:
				result = this.globalDatabase.searchTaxaInGroup(column, searchTerm);
				break;
		}
		return result;
	}
	
	public final TaxonGroup findTaxon(String taxonName)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		TaxonGroup result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getGroup(taxonName);
				break;
			case GLOBAL:
				result = this.globalDatabase.getGroup(taxonName);
				break;
			case CUSTOM:
				result = this.customDatabase.getGroup(taxonName);
				break;
			default:
				result = this.globalDatabase.getGroup(taxonName);
				break;
		}
		return result;
	}
	
	/**
	 * Same as getDictionary(c, false) against the preferred source.
	 */
	public final TaxonGroupList getDictionary(Context c)
	{
		return this.getDictionary(c, false);
	}
	
	/**
	 * Uses the given type instead of the stored preference, and always passes ascending = false.
	 * An unmatched type yields an empty list rather than the global groups.
	 */
	public final TaxonGroupList getDictionary(Context c, DataSource type)
	{
		TaxonGroupList result;
		switch (type)
		{
			case UK:
				result = this.ukDatabase.getGroups(c, false);
				break;
			case GLOBAL:
				result = this.globalDatabase.getGroups(c, false);
				break;
			case CUSTOM:
				result = this.customDatabase.getGroups(c, false);
				break;
			default:
				result = new TaxonGroupList();
				break;
		}
		return result;
	}
	
	public final TaxonGroupList getDictionary(Context c, boolean ascending)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		TaxonGroupList result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getGroups(c, ascending);
				break;
			case GLOBAL:
				result = this.globalDatabase.getGroups(c, ascending);
				break;
			case CUSTOM:
				result = this.customDatabase.getGroups(c, ascending);
				break;
			default:
				result = this.globalDatabase.getGroups(c, ascending);
				break;
		}
		return result;
	}
	
	public final Subgroup getEntry(TaxonGroup group, String key)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		Subgroup result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getSubgroup(group, key);
				break;
			case GLOBAL:
				result = this.globalDatabase.getSubgroup(group, key);
				break;
			case CUSTOM:
				result = this.customDatabase.getSubgroup(group, key);
				break;
			default:
				result = this.globalDatabase.getSubgroup(group, key);
				break;
		}
		return result;
	}
	
	public final SubgroupList getDetails(TaxonGroup group)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		SubgroupList result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getSubgroups(group);
				break;
			case GLOBAL:
				result = this.globalDatabase.getSubgroups(group);
				break;
			case CUSTOM:
				result = this.customDatabase.getSubgroups(group);
				break;
			default:
				result = this.globalDatabase.getSubgroups(group);
				break;
		}
		return result;
	}
	
	/**
	 * The reader must match the source that produced the cursor. The preference is read again
	 * here, so it has to be unchanged since the query.
	 */
	public final TaxonRecord readRecord(Cursor cursor, int position)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		TaxonRecord result;
		switch (this.dictionaryType)
		{
			case UK:
				result = UkTaxonSource.readTaxon(cursor, position);
				break;
			case GLOBAL:
				result = GlobalTaxonSource.readTaxon(cursor, position);
				break;
			case CUSTOM:
				result = CustomDatabase.readTaxon(cursor, position);
				break;
			default:
				result = GlobalTaxonSource.readTaxon(cursor, position);
				break;
		}
		return result;
	}
	
	/**
	 * Looks up each detail in list order. Each taxonVersionKey picks its own source through
	 * typeFromName, so the result can mix sources. An empty list gives an empty TaxonList.
	 */
	public final TaxonList convertList(ChecklistDetailList details)
	{
		TaxonList taxa = new TaxonList();
		for (ChecklistDetail detail : details)
		{
			taxa.add(this.lookupRecord(detail.taxonVersionKey));
		}
		return taxa;
	}
	
	/**
	 * Closes only the source currently selected in preferences; the other two are not touched.
	 */
	public final void reset()
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		switch (this.dictionaryType)
		{
			case UK:
				this.ukDatabase.close();
				break;
			case GLOBAL:
				this.globalDatabase.close();
				break;
			case CUSTOM:
				this.customDatabase.close();
				break;
			default:
				this.globalDatabase.close();
				break;
		}
	}
	
	public final Subgroup updateEntry(TaxonGroup group, String key)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		Subgroup result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getSubgroupByName(group, key);
				break;
			case GLOBAL:
				result = this.globalDatabase.getSubgroupByName(group, key);
				break;
			case CUSTOM:
				result = this.customDatabase.getSubgroupByName(group, key);
				break;
			default:
				result = this.globalDatabase.getSubgroupByName(group, key);
				break;
		}
		return result;
	}
	
	/**
	 * Ignores the preference: the source is chosen from the text of the key itself.
	 */
	public final TaxonRecord lookupRecord(String key)
	{
		this.dictionaryType = DictionaryDataSource.typeFromName(key);
		TaxonRecord result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getTaxon(key);
				break;
			case GLOBAL:
				result = this.globalDatabase.getTaxon(key);
				break;
			case CUSTOM:
				result = this.customDatabase.getTaxon(key);
				break;
			default:
				result = this.globalDatabase.getTaxon(key);
				break;
		}
		return result;
	}
	
	public final String getSearchKey()
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		String result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getTaxonDir();
				break;
			case GLOBAL:
				result = this.globalDatabase.getTaxonDir();
				break;
			case CUSTOM:
				result = this.customDatabase.getTaxonDir();
				break;
			default:
				result = this.globalDatabase.getTaxonDir();
				break;
		}
		return result;
	}
	
	public final String getSequenceName()
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		String result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getDatabaseFileName();
				break;
			case GLOBAL:
				result = this.globalDatabase.getDatabaseFileName();
				break;
			case CUSTOM:
				result = this.customDatabase.getDatabaseFileName();
				break;
			default:
				result = this.globalDatabase.getDatabaseFileName();
				break;
		}
		return result;
	}
	
	public final TaxonGroup findByKey(String key)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		TaxonGroup result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getGroupByName(key);
				break;
			case GLOBAL:
				result = this.globalDatabase.getGroupByName(key);
				break;
			case CUSTOM:
				result = this.customDatabase.getGroupByName(key);
				break;
			default:
				result = this.globalDatabase.getGroupByName(key);
				break;
		}
		return result;
	}
	
	public final Cursor searchByName(String name)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		Cursor result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getTaxonRow(name);
				break;
			case GLOBAL:
				result = this.globalDatabase.getTaxonRow(name);
				break;
			case CUSTOM:
				result = this.customDatabase.getTaxonRow(name);
				break;
			default:
				result = this.globalDatabase.getTaxonRow(name);
				break;
		}
		return result;
	}
	
}
