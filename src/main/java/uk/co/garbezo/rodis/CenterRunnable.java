/*
 * Recenters the map on a given point at zoom level 18 when run; a null point leaves zoom and
 * centre unchanged.
 */
package uk.co.garbezo.rodis;

import org.osmdroid.util.GeoPoint;

final class CenterRunnable implements Runnable {

	final GBRmapView mapView;
	
	private final GeoPoint point;

	CenterRunnable(GBRmapView mapView, GeoPoint point) {
		this.mapView = mapView;
		this.point = point;
	}

	@Override
	public final void run() {
		if (point != null) {
			mapView.mapController.setZoom(18);
			mapView.mapController.setCenter(point);
		}
	}
}
