package com.Fenletia.Settings;

import android.preference.Preference;
import android.widget.Toast;

//Sets the map downloading setting back to false.
final class ClearMapErrorListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	ClearMapErrorListener(SharedPreferences activity) {
		this.activity = activity;
	}

	/**
	 * Writes true to IsMapDownloading, its idle value (the downloader writes false while it runs),
	 * so a download left unfinished no longer blocks the next one.
	 */
	public final boolean onPreferenceClick(Preference preference) {
		RecordingPreferences prefs = new RecordingPreferences(activity.getApplicationContext());
		prefs.setMapDownloadFree(true);
		Toast.makeText(activity.getApplicationContext(), "Done", Toast.LENGTH_SHORT).show();
		return true;
	}
}
