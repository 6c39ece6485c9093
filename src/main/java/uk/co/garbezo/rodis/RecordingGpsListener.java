/*
 * Receives location fixes for the recording screen. It stores each non-null fix as lastLocation,
 * refreshes the GPS info and calls stopOnAccurateFix. Enabling or disabling a provider, or a
 * change in its status, restarts location updates and then refreshes the last known location.
 */
package uk.co.garbezo.rodis;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class RecordingGpsListener implements LocationListener
{
    final recordingSplitScreen screen;

	RecordingGpsListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public void onLocationChanged( final Location location )
	{
		if ( location != null )
		{
			screen.lastLocation = location;
			screen.updateGpsInfo();
			screen.stopOnAccurateFix();
		}
	}

	@Override
	public void onProviderDisabled( final String provider )
	{
		screen.startLocationUpdates();
		screen.updateLastLocation();
	}

	@Override
	public void onProviderEnabled( final String provider )
	{
		screen.startLocationUpdates();
		screen.updateLastLocation();
	}

	@Override
	public void onStatusChanged( final String provider, final int status, final Bundle extras )
	{
		screen.startLocationUpdates();
		screen.updateLastLocation();
	}
}
