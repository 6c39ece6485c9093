/*
 * On click, opens GBRsearch with action ACTION_INSERT and both IS_CHECKLIST and BUILD_CHECKLIST
 * false; onCreate attaches it to the ImportCustomSpeciesList entry.
 */
package com.Fenletia.Settings;

import android.content.Intent;
import android.preference.Preference;

import uk.co.garbezo.rodis.GBRsearch;

final class GbrSearchClickListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	GbrSearchClickListener(SharedPreferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent i = new Intent(activity, GBRsearch.class);	
		i.setAction(Intent.ACTION_INSERT);
		i.putExtra("IS_CHECKLIST", false);
		i.putExtra("BUILD_CHECKLIST", false);
		activity.startActivity(i);
		return true;
	}
}
