/*
 * On click, hands the clicked preference's context to ManagedErrorCaptureActivity.showErrorDialog
 * and returns true so the click counts as handled.
 */
package com.Fenletia.Settings;

import android.preference.Preference;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;

final class ReportErrorListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	ReportErrorListener(SharedPreferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
	    ManagedErrorCaptureActivity.showErrorDialog(preference.getContext());
	    return true;
	}
}
