/*
 * Routes taxon queries to one of three dictionary databases, UK, global or custom, whose source
 * objects are all created in the constructor. Most methods first read the preferred DataSource
 * from TaxonPreferences and then forward to the matching source, so a change of preference applies
 * from the next call on. lookupRecord instead picks the source from the key text itself, which
 * lets convertList resolve checklist entries that come from different sources. readRecord chooses
 * its decoder by the same preference, so a cursor from search or getTaxonRow should be read before
 * the preference changes, and close releases only the currently preferred source.
 */
package com.Fenletia.Nbn;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public final class DictionaryDataSource
{
	/**
	 * Holds the type chosen by the most recent call that sets it; it is overwritten before each
	 * switch, so it carries no meaning from one call to the next.
	 */
	DataSource dictionaryType;
	Context context;
	/**
	 * All three source objects are created whatever the preference, and each method touches only
	 * the one it selects.
	 */
	UkTaxonSource ukDatabase;
	GlobalTaxonSource globalDatabase;
	CustomDatabase customDatabase;
	
	public DictionaryDataSource (Context context)
	{
		this.context = context;
		this.ukDatabase = new UkTaxonSource(this.context);
		this.globalDatabase = new GlobalTaxonSource(this.context);
		this.customDatabase = new CustomDatabase(this.context);
	}
	
	/**
	 * Substrings are checked in order: a name containing "ITIS" maps to GLOBAL even if it also
	 * contains "CUSTOM", one containing only "CUSTOM" maps to CUSTOM, and anything else maps to
	 * UK. A null name throws NullPointerException from contains.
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
	
	public final Cursor getSynonymCursor(TaxonRecord taxon)
	{
		// The preference is read again on every call rather than cached, so switching dictionaries
		// needs no new DictionaryDataSource.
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
			// Fallback for any DataSource constant not listed above; the global source answers it.
			default:
				result = this.globalDatabase.getSynonymCursor(taxon);
				break;
		}
		return result;
	}
	
	public final Cursor search(String groupKey, String searchTerm)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		// Logs the chosen type at debug level before the search is forwarded.
		Log.d("Dictionary: ", this.dictionaryType.toString());
		Cursor result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.searchTaxaInGroup(groupKey, searchTerm);
				break;
			case GLOBAL:
				result = this.globalDatabase.searchTaxaInGroup(groupKey, searchTerm);
				break;
			case CUSTOM:
				result = this.customDatabase.searchTaxaInGroup(groupKey, searchTerm);
				break;
			default:
				result = this.globalDatabase.searchTaxaInGroup(groupKey, searchTerm);
				break;
		}
		return result;
	}
	
	public final TaxonGroup getGroup(String groupKey)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		TaxonGroup result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getGroup(groupKey);
				break;
			case GLOBAL:
				result = this.globalDatabase.getGroup(groupKey);
				break;
			case CUSTOM:
				result = this.customDatabase.getGroup(groupKey);
				break;
			default:
				result = this.globalDatabase.getGroup(groupKey);
				break;
		}
		return result;
	}
	
	/**
	 * Same as getGroups(c, false) against the preferred source.
	 */
	public final TaxonGroupList getGroups(Context c)
	{
		return this.getGroups(c, false);
	}
	
	/**
	 * Uses the given type instead of the stored preference, and always passes omitAll = false.
	 * An unmatched type yields an empty list rather than the global groups.
	 */
	public final TaxonGroupList getGroups(Context c, DataSource type)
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
	
	/**
	 * Uses the same preference-driven dispatch as the other methods; omitAll and the Context c go
	 * to the source unchanged, while this.context is used only to read the preference.
	 */
	public final TaxonGroupList getGroups(Context c, boolean omitAll)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		TaxonGroupList result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getGroups(c, omitAll);
				break;
			case GLOBAL:
				result = this.globalDatabase.getGroups(c, omitAll);
				break;
			case CUSTOM:
				result = this.customDatabase.getGroups(c, omitAll);
				break;
			default:
				result = this.globalDatabase.getGroups(c, omitAll);
				break;
		}
		return result;
	}
	
	public final Subgroup getSubgroup(TaxonGroup group, String key)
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
	
	public final SubgroupList getSubgroups(TaxonGroup group)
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
	 * Decodes one cursor row with the static reader of the preferred source; the reader is chosen
	 * by the preference, not by where the cursor came from, so the cursor should come from that
	 * same source.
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
	 * Resolves each detail's taxonVersionKey through lookupRecord, so every entry is routed by its
	 * own key rather than by the preference; order follows the input, an empty list gives an empty
	 * TaxonList, and dictionaryType is left set from the last key.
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
	 * Closes only the source named by the current preference; the other two source objects are not
	 * touched here.
	 */
	public final void close()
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
	
	public final Subgroup getSubgroupByName(TaxonGroup group, String name)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		Subgroup result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getSubgroupByName(group, name);
				break;
			case GLOBAL:
				result = this.globalDatabase.getSubgroupByName(group, name);
				break;
			case CUSTOM:
				result = this.customDatabase.getSubgroupByName(group, name);
				break;
			default:
				result = this.globalDatabase.getSubgroupByName(group, name);
				break;
		}
		return result;
	}
	
	/**
	 * Ignores the stored preference and routes by typeFromName(key); for example, a key containing
	 * "ITIS" is looked up in the global source even while UK is preferred.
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
	
	/**
	 * Like getDatabaseFileName below, this returns a value from the preferred source, so the
	 * answer changes with the preference.
	 */
	public final String getTaxonDir()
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
	
	public final String getDatabaseFileName()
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
	
	public final TaxonGroup getGroupByName(String name)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		TaxonGroup result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getGroupByName(name);
				break;
			case GLOBAL:
				result = this.globalDatabase.getGroupByName(name);
				break;
			case CUSTOM:
				result = this.customDatabase.getGroupByName(name);
				break;
			default:
				result = this.globalDatabase.getGroupByName(name);
				break;
		}
		return result;
	}
	
	/**
	 * Returns a row cursor from the preferred source; decode it with readRecord under the same
	 * preference.
	 */
	public final Cursor getTaxonRow(String id)
	{
		this.dictionaryType = new TaxonPreferences(this.context).getDictionaryType();
		Cursor result;
		switch (this.dictionaryType)
		{
			case UK:
				result = this.ukDatabase.getTaxonRow(id);
				break;
			case GLOBAL:
				result = this.globalDatabase.getTaxonRow(id);
				break;
			case CUSTOM:
				result = this.customDatabase.getTaxonRow(id);
				break;
			default:
				result = this.globalDatabase.getTaxonRow(id);
				break;
		}
		return result;
	}
	
}
