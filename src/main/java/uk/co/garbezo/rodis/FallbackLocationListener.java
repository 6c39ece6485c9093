/*
 * Location listener used as a fallback: it records a fix and refreshes the tracker's display only
 * while the GPS provider is switched off. Any provider enable, disable or status change makes the
 * tracker restart its location updates.
 */
package uk.co.garbezo.rodis;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class FallbackLocationListener implements LocationListener
{
	final gpsTrack tracker;

	FallbackLocationListener(final gpsTrack tracker)
	{
		this.tracker = tracker;
	}

	@Override
	public final void onLocationChanged(final Location location)
	{
		// While GPS is on, fixes that arrive here are dropped.
		if (location != null && !this.tracker.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			this.tracker.lastLocation = location;

			this.tracker.updateDisplay();
		}
	}

	@Override
	public final void onProviderDisabled(final String s)
	{
		tracker.startLocationUpdates();
	}

	@Override
	public final void onProviderEnabled(final String s)
	{
		tracker.startLocationUpdates();
	}

	@Override
	public final void onStatusChanged(final String s, final int i, final Bundle b)
	{
		tracker.startLocationUpdates();
	}
}
