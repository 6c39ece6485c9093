/*
 * Handler that holds the map view and overrides no message handling.
 */
package uk.co.garbezo.rodis;

import android.os.Handler;

final class MapHandler extends Handler {

	final GBRmapView mapView;

	MapHandler(GBRmapView gBRmapView) {
		mapView = gBRmapView;
	}
}
