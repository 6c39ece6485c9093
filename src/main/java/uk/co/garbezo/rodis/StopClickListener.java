/*
 * Handles the stop button: in mode 2 the map closes at once, and otherwise a dialog asks for
 * confirmation first.
 */
package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.view.View;

final class StopClickListener implements android.view.View.OnClickListener {

	final GBRmapView mapView;

	StopClickListener(GBRmapView gBRmapView) {
		mapView = gBRmapView;
	}

	@Override
	public final void onClick(View v) {
		if (mapView.mode == 2) mapView.finish();
		else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mapView.context);
			alertDialog.setTitle("Stop Recording?");
			alertDialog.setMessage("Are you sure you wish to stop recording?");

			// Only YES closes the map, through StopConfirmListener; the null listener on Continue
			// Recording just dismisses the dialog.
			alertDialog.setPositiveButton("YES", new StopConfirmListener(this));
			alertDialog.setNegativeButton("Continue Recording", null);
			alertDialog.show();
		}
	}
}
