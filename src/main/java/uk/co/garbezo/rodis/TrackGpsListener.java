package uk.co.garbezo.rodis;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class TrackGpsListener implements LocationListener
{
	final gpsTrack tracker;
	

	TrackGpsListener(final gpsTrack tracker)
	{
		this.tracker = tracker;
	}

	@Override
	public final void onLocationChanged(final Location loc)
	{
		// Null fixes are ignored, so the previous lastLocation stays shown.
		if (loc != null)
		{
			tracker.lastLocation = loc; // Note last GPS fix location for reference. Cheats a bit, as no direct check that this is GPS!
			tracker.updateDisplay();
		}
	}

	@Override
	public final void onProviderDisabled(final String s)
	{
		// Any provider or status change restarts location updates.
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
