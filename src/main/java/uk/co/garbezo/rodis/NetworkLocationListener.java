/*
 * Receives network-provider locations for the recording screen. It uses them only while the GPS
 * provider is disabled, then refreshes the GPS info and calls stopOnAccurateFix. Enabling or
 * disabling a provider, or a change in its status, restarts location updates and refreshes the
 * last location.
 */
package uk.co.garbezo.rodis;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class NetworkLocationListener implements LocationListener
{
    final recordingSplitScreen screen;

	NetworkLocationListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public void onLocationChanged( final Location location )
	{
		if ( location != null )
		{
			// While GPS is enabled, network fixes are dropped so they never replace lastLocation.
			if ( !screen.locManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
			{
				screen.lastLocation = location;
				screen.updateGpsInfo();
				screen.stopOnAccurateFix();
			}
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
