// Stand-in for OSMBonusPack's ItemizedOverlayWithBubble, on osmdroid 3.0.10's ItemizedOverlay:
// tapping an item opens the bubble (InfoWindow) above its marker; tapping elsewhere closes it.
// Subclasses supply the items through createItem and size, and call populate when they change.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public abstract class ItemizedOverlayWithBubble<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	protected InfoWindow mBubble;
	private MapView tappedMapView;

	public ItemizedOverlayWithBubble(Context context, List<Item> items, MapView mapView, InfoWindow bubble) {
		super(new DefaultResourceProxyImpl(context).getDrawable(ResourceProxy.bitmap.marker_default), new DefaultResourceProxyImpl(context));
		mBubble = bubble;
	}

	/** Opens the bubble of the item at the index just above its marker. */
	public void showBubbleOnItem(int index, MapView mapView) {
		Item item = getItem(index);
		Drawable marker = item.getMarker(0) != null ? item.getMarker(0) : mDefaultMarker;
		mBubble.open((ExtendedOverlayItem) item, 0, -marker.getIntrinsicHeight());
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
		tappedMapView = mapView;
		if (super.onSingleTapConfirmed(event, mapView)) {
			return true;
		}
		mBubble.close();
		return false;
	}

	/** Called by the hit test of a tap on the item at the index. */
	@Override
	protected boolean onTap(int index) {
		showBubbleOnItem(index, tappedMapView);
		return true;
	}
}
