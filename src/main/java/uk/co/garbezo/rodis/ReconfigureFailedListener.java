/*
 * Dialog button handler that closes the LaunchApp activity whichever button was pressed, because
 * which is ignored.
 */
package uk.co.garbezo.rodis;

import android.content.DialogInterface;

final class ReconfigureFailedListener implements android.content.DialogInterface.OnClickListener {

	final LaunchApp launchApp;

	ReconfigureFailedListener(LaunchApp launchApp) {
		this.launchApp = launchApp;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		launchApp.finish();
	}
}
