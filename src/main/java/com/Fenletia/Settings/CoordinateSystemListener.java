/*
 * On click, starts ViewCoordinateSystemSelector from the settings activity; onCreate attaches this
 * to the SupportDatums entry, and returning true marks the click as handled.
 */
package com.Fenletia.Settings;

import android.content.Intent;
import android.preference.Preference;

import uk.co.garbezo.rodis.ViewCoordinateSystemSelector;

final class CoordinateSystemListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	CoordinateSystemListener(SharedPreferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent coordSystem = new Intent(activity, ViewCoordinateSystemSelector.class);
		activity.startActivity(coordSystem);
		return true;
	}

}
