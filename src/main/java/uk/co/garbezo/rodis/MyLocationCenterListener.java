package uk.co.garbezo.rodis;

import com.Fenletia.Osm.LocationUpdateListener;

/**
 * Listener to centre the map on the current location once an accurate fix has been found.
 *
 */
final class MyLocationCenterListener implements LocationUpdateListener
{
	final recordingSplitScreen screen;

	MyLocationCenterListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public void onLocationUpdated()
	{
		// Until accurateFixFound is set, location updates never move the map centre.
		if ( screen.accurateFixFound )
		{
			screen.mapView.getController().setCenter( screen.myLocationOverlay.getMyLocation() );
		}
	}
}
