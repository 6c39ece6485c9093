package uk.co.garbezo.rodis;

import org.osmdroid.util.GeoPoint;

/**
 * Sets the map to be centered on the given point and zoomed to a suitable level.
 *
 */
final class CenterMapRunnable implements Runnable
{
    final recordingSplitScreen screen;
    private final GeoPoint point;

	CenterMapRunnable( recordingSplitScreen recordingViewingSplitScreen, GeoPoint point ) {
        screen = recordingViewingSplitScreen;
		this.point = point;
	}

	@Override
	public void run()
	{
		// A null point is ignored, leaving zoom and centre unchanged. Zoom 18 matches
		// LocateClickListener.
		if ( point != null )
		{
			screen.mapController.setZoom( 18 );
			screen.mapController.setCenter( point );
		}
	}
}
