/*
 * Persists the fields of one selected taxon, plus the dictionary choice, as key-value pairs, using
 * one SharedPreferences and one editor obtained per instance. Getters return placeholder text such
 * as "Group Key not entered" when a key was never written.
 */
package com.Fenletia.Nbn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the selected taxon and the dictionary type in the private "taxonPrefs" file. Every setter
 * commits at once and synchronously.
 */
public final class TaxonPreferences
{
	Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	public TaxonPreferences(Context c)
	{
		this.context = c;
		this.prefs = this.context.getSharedPreferences("taxonPrefs", Context.MODE_PRIVATE);
		// A single editor is kept and reused by every setter.
		this.editor = this.prefs.edit();
	}
	
	public final void setTsn(int Tsn)
	{
		this.editor.putInt("myTsnPrefs", Tsn);
		this.editor.commit();
	}
	
	/**
	 * Writes empty strings and zeros rather than removing keys, so afterwards the getters return
	 * "" instead of their placeholder text; each of the ten setters commits on its own.
	 */
	public final void clear()
	{
		this.setTaxon("");
		this.setTsn(0);
		this.setCommonName("");
		this.setAttribute("");
		this.setAuthority("");
		this.setScientificName("");
		this.setRank("");
		this.setSequence(0);
		this.setGroup("");
		this.setSubgroup("");
	}
	
	public final void setDictionaryType(DataSource dictionaryType)
	{
		// Stored as toString text, which getDictionaryType parses back with valueOf.
		this.editor.putString("DictionaryType", dictionaryType.toString());
		this.editor.commit();
	}
	
	public final void setTaxon(String Taxon)
	{
		this.editor.putString("myTaxonPrefs", Taxon);
		this.editor.commit();
	}
	
	public final String getTaxonName()
	{
		return this.prefs.getString("myTaxonPrefs", "Taxonomic Key not entered");
	}
	
	public final void setSequence(int Sequence)
	{
		this.editor.putInt("mySequencePrefs", Sequence);
		this.editor.commit();
	}
	
	public final void setScientificName(String scientificName)
	{
		// Unlike setCommonName, a null name is not mapped to "": calling toString on it throws
		// NullPointerException.
		this.editor.putString("myScientificPrefs", scientificName.toString());
		this.editor.commit();
	}
	
	public final String getScientificName()
	{
		return this.prefs.getString("myScientificPrefs", "Scientific Name not entered");
	}
	
	public final void setAttribute(String Attribute)
	{
		this.editor.putString("myAttributePrefs", Attribute);
		this.editor.commit();
	}
	
	public final String getCommonName()
	{
		return this.prefs.getString("myCommonPrefs", "Common Name not entered");
	}
	
	public final void setAuthority(String Authority)
	{
		this.editor.putString("myAuthorityPrefs", Authority);
		this.editor.commit();
	}
	
	public final String getGroup()
	{
		return this.prefs.getString("myGroupPrefs", "Group Key not entered");
	}
	
	public final void setCommonName (String commonName)
	{
		// Only this setter turns null into an empty string.
		this.editor.putString("myCommonPrefs", commonName == null ? "" : commonName);
		this.editor.commit();
	}
	
	public final DataSource getDictionaryType()
	{
		DataSource dType;
		// Defaults to UK when never set; stored text that is not the name of a DataSource constant
		// makes valueOf throw IllegalArgumentException.
		dType = DataSource.valueOf(this.prefs.getString("DictionaryType", DataSource.UK.toString()));
		return dType;
	}
	
	public final void setRank(String Rank)
	{
		this.editor.putString("myRankPrefs", Rank);
		this.editor.commit();
	}
	
	public final void setGroup(String Group)
	{
		this.editor.putString("myGroupPrefs", Group);
		this.editor.commit();
	}
	
	public final void setSubgroup(String Subgroup)
	{
		this.editor.putString("mySubgroupPrefs", Subgroup);
		this.editor.commit();
	}

}
