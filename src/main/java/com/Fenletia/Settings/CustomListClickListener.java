/*
 * On click, opens CustomList with IS_CHECKLIST false, the counterpart of ChecklistClickListener;
 * onCreate hooks it to the BuildCustomSpeciesList entry.
 */
package com.Fenletia.Settings;

import android.content.Intent;
import android.preference.Preference;

import com.Fenletia.Nbn.CustomList;

final class CustomListClickListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	CustomListClickListener(SharedPreferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent i = new Intent(activity, CustomList.class);
		i.putExtra("IS_CHECKLIST", false);
		activity.startActivity(i);
		return true;
	}
}
