package uk.co.garbezo.rodis;

import android.view.View;

/**
 * Button to zoom the OSM view in.
 *
 */
final class ZoomInClickListener implements View.OnClickListener {
    final recordingSplitScreen screen;

	ZoomInClickListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public void onClick( View v ) {
		// Each click zooms the map in by one level through its controller.
		screen.mapView.getController().zoomIn();
	}
}
