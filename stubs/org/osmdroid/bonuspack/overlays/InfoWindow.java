// Stand-in for OSMBonusPack's InfoWindow: a bubble view, inflated from a layout, that opens on the
// map at an item's position.
package org.osmdroid.bonuspack.overlays;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.osmdroid.views.MapView;

public abstract class InfoWindow {
	protected View mView;
	protected MapView mMapView;
	private boolean isOpen;

	public InfoWindow(int layoutResId, MapView mapView) {
		mMapView = mapView;
		mView = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, (ViewGroup) mapView.getParent(), false);
	}

	/**
	 * Shows the bubble with its bottom centre at the item's point, moved by the offsets in
	 * pixels.
	 */
	public void open(ExtendedOverlayItem item, int offsetX, int offsetY) {
		close();
		onOpen(item);
		mMapView.addView(mView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER, offsetX, offsetY));
		isOpen = true;
	}

	public void close() {
		if (isOpen) {
			mMapView.removeView(mView);
			isOpen = false;
		}
	}

	/** Fills the bubble's views for the item. */
	public abstract void onOpen(ExtendedOverlayItem item);
}
