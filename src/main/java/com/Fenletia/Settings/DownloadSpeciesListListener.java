/*
 * On click, starts ViewTaxonDatabaseDownloader from the settings activity; onCreate hooks it to
 * the DownloadGlobalSpeciesList entry.
 */
package com.Fenletia.Settings;

import android.content.Intent;
import android.preference.Preference;

import com.Fenletia.Nbn.ViewTaxonDatabaseDownloader;

final class DownloadSpeciesListListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	DownloadSpeciesListListener(SharedPreferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, ViewTaxonDatabaseDownloader.class);
		activity.startActivity(intent);
		// True tells the preference framework the click was handled.
		return true;
	}

}
