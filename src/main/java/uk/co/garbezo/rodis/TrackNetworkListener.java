/*
 * Passes network-provider fixes to the gpsTrack activity only while the GPS provider is disabled.
 * It asks the activity to restart location updates whenever any provider is enabled or disabled or
 * changes status.
 */
package uk.co.garbezo.rodis;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class TrackNetworkListener implements LocationListener
{
	final gpsTrack activity;

	TrackNetworkListener(final gpsTrack activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(final Location location)
	{
		if (location != null)
		{
			// While GPS is enabled, network fixes are dropped and neither lastLocation nor the
			// display is changed.
			if (!this.activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
	        {
				this.activity.lastLocation = location;
				this.activity.updateDisplay();
	        }
		}
	}

	@Override
	public final void onProviderDisabled(final String provider)
	{
		this.activity.startLocationUpdates();
	}

	@Override
	public final void onProviderEnabled(final String provider)
	{
		this.activity.startLocationUpdates();
	}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras)
	{
		this.activity.startLocationUpdates();
	}
}
