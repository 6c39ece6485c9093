/*
 * Opens the map screen so a location can be picked by hand. Before launching it, live location
 * tracking is switched off, which resets the setting, the toggle, both location listeners and the
 * title. Any location already in the record is saved through LocationPrefs. The map is started for
 * a result with request code 1.
 */
package uk.co.garbezo.rodis;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class MapClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;

	MapClickListener(final recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		if (this.screen.gpsEnabled) {
			this.screen.gpsEnabled = false;
			this.screen.settings.setBooleanSetting("RecordingGPS", this.screen.gpsEnabled);
			this.screen.gpsToggle.setChecked(this.screen.gpsEnabled);
			// Each listener is removed only if it exists, since either may be null.
			if (this.screen.gpsListener != null)
				this.screen.locManager.removeUpdates(this.screen.gpsListener);
			if (this.screen.networkListener != null)
				this.screen.locManager.removeUpdates(this.screen.networkListener);
			// Tracking is turned off only when it was on; the location save and the map launch
			// below run either way.
			this.screen.statusText = "";
			this.screen.setTitle(this.screen.statusText);
			Toast.makeText(this.screen.context, "Location Tracking Disabled.", Toast.LENGTH_SHORT).show();
		}
		// A latitude of exactly 0.0 counts as no location yet, so nothing is saved in that case.
		if (this.screen.sightingRecord.latitude.doubleValue() != 0.0) {
			this.screen.lastGridRef = new GridLocation(this.screen.sightingRecord.gridReference,
					Double.valueOf(this.screen.sightingRecord.latitude.doubleValue()),
					Double.valueOf(this.screen.sightingRecord.longitude.doubleValue()));
			this.screen.gridLocator = new LocationPrefs(this.screen.context);
			this.screen.gridLocator.saveLocation(this.screen.lastGridRef);
		}
		final Intent intent = new Intent(this.screen, GBRmapView.class);
		intent.setAction("android.intent.action.EDIT");
		this.screen.startActivityForResult(intent, 1);
	}
}
