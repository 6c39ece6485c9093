/*
 * Rebuilds one synonym record from the private synonymPrefs store, with every field null when
 * nothing was saved.
 */
package com.Fenletia.Nbn;

import android.content.Context;
import android.content.SharedPreferences;

public final class SynonymPreferences {

	public SynonymPreferences(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("synonymPrefs", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	

	/**
	 * Each of the four fields is read separately, so a partly saved record has nulls only for the
	 * missing fields.
	 */
	public final SynonymRecord getSynonym() {
		
		String taxonKey = this.preferences.getString("myTaxonKeyPrefs", null);
		String synonymKey = this.preferences.getString("mySynonymKeyPrefs", null);
		String synonym = this.preferences.getString("mySynonymPrefs", null);
		String language = this.preferences.getString("myLanguagePrefs", null);


		return new SynonymRecord(taxonKey, synonymKey, synonym, language);
	}

	
}
