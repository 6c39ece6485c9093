package com.Fenletia.Nbn;

import android.content.Context;

import java.util.ArrayList;

public final class AvailableDictionaries {

	/**
	 * Identifies which Taxon Dictionaries have been downloaded.
	 * 
	 * @param context
	 * Context used to open the taxon database sources.
	 * @param omitCustom
	 * Set toggle to true to omit the CUSTOM source. If false it is
	 * included when available.
	 * @return Returns an array containing all available Taxon Dictionary types
	 */
	public static String[] listAvailableDictionaries(Context context,
			boolean omitCustom)
	{
		// Order is UK, then Global, then Custom. An empty array means none of the database files
		// exists.
		ArrayList<String> sources = new ArrayList<String>();
		
		UkTaxonSource uk = new UkTaxonSource(context, (byte) 0);

		if (uk.databaseExists())
		{
			// These are display labels, not DataSource names: DataSource.valueOf would reject
			// "Global" and "Custom".
			sources.add("UK");
		}
		
		GlobalTaxonSource global = new GlobalTaxonSource(context, (byte) 0);
		if (global.databaseExists())
		{
			sources.add("Global");
		}
		
		if (!omitCustom)
		{
			CustomDatabase database = new CustomDatabase(context, (byte) 0);
			if (database.databaseExists())
			{
				sources.add("Custom");
			}
		}
		
		String[] result = new String[sources.size()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = sources.get(i);
		}
		return result;
	}

}
