/*
 * On click, builds a FileStorage on the settings activity, calls its confirmClearSystemFiles, and
 * returns true so the preference framework treats the click as handled.
 */
package com.Fenletia.Settings;

import android.preference.Preference;

import uk.co.garbezo.rodis.FileStorage;

final class ClearSystemFilesListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	ClearSystemFilesListener(SharedPreferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		FileStorage storer = new FileStorage(this.activity);
		storer.confirmClearSystemFiles();
		return true;
	}

}
