package uk.co.garbezo.rodis;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;

import uk.co.garbezo.rodis.overlay.RecordingOverlayItem;

/**
 * Runnable which runs from the {@link ViewMapRecords#refreshMap()} method
 * to zoom the map to a particular area in a deferred manner.
 */
final class MapZoomRunnable implements Runnable { 
	final ViewMapRecords records; 
	
	MapZoomRunnable(final ViewMapRecords records) { 
		this.records = records;
	}
	
	// Implement Runnable
	@Override 
	public final void run() {
		BoundingBoxE6 r; 
		GeoPoint point; 
		GeoPoint zoomPt;
		RecordingOverlayItem item;
		

		// With one record, the map centres on it at zoom 16, since a span around a single point
		// has no extent. Any other count, zero included, fits and centres the bounding box.
		if (records.recordOverlay.size() == 1) {
			// Move to the single record
			records.mapView.getController().setZoom(16);
			item = records.recordOverlay.getItem(0);
			point = item.getPoint();
			records.mapView.getController().setCenter(point);
		} else {
			r = ViewMapRecords.getRecordsBoundingBox(records);
			records.mapView.getController().zoomToSpan(r);
			zoomPt = r.getCenter();
			records.mapView.getController().setCenter(zoomPt);
		}
	}
}
