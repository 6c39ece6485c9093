// Stand-in for OSMBonusPack's DefaultInfoWindow: a bubble that shows the item's title and
// description in the layout's bubble_title and bubble_description views.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.widget.TextView;

import org.osmdroid.views.MapView;

public class DefaultInfoWindow extends InfoWindow {

	public DefaultInfoWindow(int layoutResId, MapView mapView) {
		super(layoutResId, mapView);
	}

	@Override
	public void onOpen(ExtendedOverlayItem item) {
		Context context = mView.getContext();
		TextView title = (TextView) mView.findViewById(context.getResources().getIdentifier("bubble_title", "id", context.getPackageName()));
		TextView description = (TextView) mView.findViewById(context.getResources().getIdentifier("bubble_description", "id", context.getPackageName()));
		title.setText(item.getTitle());
		description.setText(item.getSnippet());
	}
}
