/*
 * Closes the given AddGroup screen with a cancelled result and an empty intent when its view is
 * clicked.
 */
package com.Fenletia.Nbn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final AddGroup group;
	
	CancelClickListener(AddGroup CurrentGroup) {
		this.group = CurrentGroup;
	}

	@Override
	public final void onClick(View v) {
		Intent returnIntent = new Intent();

		group.setResult(Activity.RESULT_CANCELED, returnIntent);

		group.finish();
	}
}
