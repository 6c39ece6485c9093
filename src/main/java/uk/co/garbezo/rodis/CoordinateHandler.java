/*
 * Receives a map point in a message bundle and makes it the screen's current location. The point's
 * microdegree values are scaled to degrees and formatted into a grid reference. The result is
 * stored as the selected location, then copied into the sighting record and three text fields.
 */
package uk.co.garbezo.rodis;

import android.os.Handler;
import android.os.Message;

import com.Fenletia.coords.CoordinateFormatter;

import org.osmdroid.util.GeoPoint;

final class CoordinateHandler extends Handler {
	final recordingSplitScreen screen;

	CoordinateHandler(recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleMessage(final Message message) {
		super.handleMessage(message);
		// The sender must put a GeoPoint in the bundle under the key GeoPoint.
		final GeoPoint geoPoint = (GeoPoint) message.getData().getParcelable("GeoPoint");
		final CoordinateFormatter locationConverter = new CoordinateFormatter(this.screen.context);
		String gridReference;
		try {
			// E6 values are millionths of a degree, so dividing by 1E6 gives degrees, e.g.
			// 51500000 becomes 51.5. If formatting throws, the grid reference becomes a failure
			// message, but the coordinates are still saved below.
			gridReference = locationConverter.format(geoPoint.getLatitudeE6() / 1E6, geoPoint.getLongitudeE6() / 1E6);
		} catch (final Exception e) {
			e.printStackTrace();
			gridReference = "Failed to get coordinate";
		}

		this.screen.selectedGridRef = new GridLocation(gridReference, geoPoint.getLatitudeE6() / 1E6,
				geoPoint.getLongitudeE6() / 1E6);
		// The record copies from selectedGridRef, so the screen field, the record and the text
		// views all hold the same location.
		this.screen.sightingRecord.gridReference = this.screen.selectedGridRef.gridReference;
		this.screen.sightingRecord.latitude = this.screen.selectedGridRef.latitude;
		this.screen.sightingRecord.longitude = this.screen.selectedGridRef.longitude;
		this.screen.gridRefText.setText(this.screen.sightingRecord.gridReference);
		this.screen.coordinateText.setText(this.screen.sightingRecord.latitude + "," + this.screen.sightingRecord.longitude);
		this.screen.gridReferenceText.setText(gridReference);

	}
}
