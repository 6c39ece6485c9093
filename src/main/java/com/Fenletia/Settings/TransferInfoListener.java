/*
 * On click, shows a dialog with the transfer_info string under the transfer_title heading;
 * onCreate attaches it to the TransferInfo entry.
 */
package com.Fenletia.Settings;

import android.app.AlertDialog;
import android.preference.Preference;

import uk.co.garbezo.rodis.R;

final class TransferInfoListener implements Preference.OnPreferenceClickListener {
	final SharedPreferences activity;

	TransferInfoListener(SharedPreferences activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    // setCancelable(false) blocks back presses and outside taps, leaving the ok button, whose
	    // null listener only dismisses, as the way out.
	    builder.setMessage(R.string.transfer_info)
	        .setCancelable(false)
	        .setTitle(R.string.transfer_title)
	        .setPositiveButton("ok", null);
	    builder.show();
	    return true;
	}
}
