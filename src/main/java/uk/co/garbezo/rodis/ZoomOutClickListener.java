package uk.co.garbezo.rodis;

import android.view.View;

/**
 * Button to zoom the OSM view out.
 *
 */
final class ZoomOutClickListener implements View.OnClickListener
{
	final recordingSplitScreen screen;

	ZoomOutClickListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public void onClick( View v )
	{
		// Each click zooms the map out by one level through its controller.
		screen.mapView.getController().zoomOut();
	}
}
