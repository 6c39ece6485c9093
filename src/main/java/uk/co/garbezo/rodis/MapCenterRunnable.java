package uk.co.garbezo.rodis;

import org.osmdroid.util.GeoPoint;

/**
 * Runnable which runs from the {@link RecordedListAdapter#getView(int, View, ViewGroup) getView} 
 * method to centre the map view in a deferred manner.
 */
final class MapCenterRunnable implements Runnable {
	// Private Fields 
	private final double latitude;
	private final double longitude; 
	private final RecordedItemHolder holder; 
	
	final RecordedListAdapter adapter;
	
	MapCenterRunnable(final RecordedListAdapter adapter, final double latitude, final double longitude, final RecordedItemHolder holder) { 
		this.adapter = adapter; 
		// The coordinates are copied as primitives when posted, so the centre is fixed at that
		// moment.
		this.latitude = latitude; 
		this.longitude = longitude; 
		this.holder = holder; 
	}
	
	// Implement Runnable
	@Override 
	public final void run() {
		GeoPoint center; 
		
		center = new GeoPoint(latitude, longitude);
		// Runs 100 ms after getView posts it, once the map has been laid out; the zoom set there
		// is already in effect.
		holder.osmView.getController().setCenter(center);
	}
}
