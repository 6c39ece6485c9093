// Stand-in for OSMBonusPack's ExtendedOverlayItem: a map item with a title and a description that
// a bubble (InfoWindow) shows.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class ExtendedOverlayItem extends OverlayItem {

	public ExtendedOverlayItem(String title, String description, GeoPoint point, Context context) {
		super(title, description, point);
	}
}
