/*
 * On click, shows a dialog with the contact_info string resource under the contact_title heading,
 * built with the settings activity as its context.
 */
package com.Fenletia.Settings;

import android.app.AlertDialog;
import android.preference.Preference;

import uk.co.garbezo.rodis.R;

final class ContactInfoListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	ContactInfoListener(SharedPreferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    // setCancelable(false) blocks back presses and outside taps, so the ok button, whose null
	    // listener only dismisses, is the sole way out.
	    builder.setMessage(R.string.contact_info)
	        .setCancelable(false)
	        .setTitle(R.string.contact_title)
	        .setPositiveButton("ok", null);
	    builder.show();
	    return true;
	}
}
