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
	 * Writes false to IsMapDownloading. Because that flag defaults to true, it reads true until
	 * written.
	 */
	public final boolean onPreferenceClick(Preference preference) {
		RecordingPreferences prefs = new RecordingPreferences(activity.getApplicationContext());
		prefs.setMapDownloading(false);
		Toast.makeText(activity.getApplicationContext(), "Done", Toast.LENGTH_SHORT).show();
		return true;
	}
}
