/*
 * Click handler that opens the CustomList screen with IS_CHECKLIST set to true, using the settings
 * activity as both the Intent context and the launcher.
 */
package com.Fenletia.Settings;

import android.content.Intent;
import android.preference.Preference;

import com.Fenletia.Nbn.CustomList;

final class ChecklistClickListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	ChecklistClickListener(SharedPreferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent i = new Intent(activity, CustomList.class);
		i.putExtra("IS_CHECKLIST", true);
		activity.startActivity(i);
		return true;
	}
}
