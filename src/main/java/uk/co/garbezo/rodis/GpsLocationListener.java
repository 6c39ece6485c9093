/*
 * Passes location updates to a gpsTrack: each non-null fix becomes its lastLocation and refreshes
 * its display, and any provider enable, disable or status change makes it start location updates
 * again.
 */
package uk.co.garbezo.rodis;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener
{
	final gpsTrack gps;
	
	GpsLocationListener(gpsTrack gps)
	{
		this.gps = gps;
	}
	
	@Override
	public final void onLocationChanged(Location location) 
	{
		if(location != null)
		{
			gps.lastLocation = location;
			gps.updateDisplay();
		}
	}

	@Override
	public final void onProviderDisabled(String provider) 
	{
		gps.startLocationUpdates();
	}

	@Override
	public final void onProviderEnabled(String provider) 
	{
		gps.startLocationUpdates();
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) 
	{
		gps.startLocationUpdates();
	}
}
