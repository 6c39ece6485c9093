/*
 * Map overlay that draws record pins with info bubbles. Its items live in the points list on
 * ViewMapRecords, not in a list of its own. addItem appends to that list and calls populate, which
 * rebuilds the overlay through createItem and size. Both of those read records.points, so the list
 * and the overlay stay in step.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.graphics.Point;

import java.util.List;

import org.osmdroid.api.IMapView;
import org.osmdroid.bonuspack.overlays.InfoWindow;
import org.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;
import org.osmdroid.views.MapView;

import uk.co.garbezo.rodis.overlay.RecordingOverlayItem;

final class RecordOverlay extends ItemizedOverlayWithBubble<RecordingOverlayItem> {

	final ViewMapRecords records; 

	public RecordOverlay(final ViewMapRecords records, final Context context, final List<RecordingOverlayItem> list, final InfoWindow infoWindow) {
		super(context, list, null, infoWindow);

		this.records = records; 
	}

	/**
	 * populate runs after each add, so a pin is drawable as soon as it is added.
	 */
	public final void addItem(RecordingOverlayItem o) {
		records.points.add(o);
		this.populate();
	}

	// Implement ItemizedOverlayWithBubble
	@Override
	protected final RecordingOverlayItem createItem(int index) {
		// Index ranges over 0 to size() - 1 of the shared points list.
		return (RecordingOverlayItem) records.points.get(index); 
	}
	
	@Override
	public final boolean onSnapToItem(int x, int y, Point snapPoint, IMapView mapView) { return false; }
	
	@Override
	public final void showBubbleOnItem(final int index, MapView mapView) {
		super.showBubbleOnItem(index, mapView);
	}
	
	@Override 
	public final int size() { 
		return records.points.size();
	}
}
