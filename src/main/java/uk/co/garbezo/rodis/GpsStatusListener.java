package uk.co.garbezo.rodis;

import android.location.GpsStatus;

/**
 * Listener for GPS status changes. Refreshes the GPS information whenever the satellite status is updated.
 *
 */
final class GpsStatusListener implements GpsStatus.Listener {
    final recordingSplitScreen screen;

	GpsStatusListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public void onGpsStatusChanged( final int event ) {
		switch ( event ) {
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// Only satellite status events refresh the GPS info; every other GPS event is
				// ignored.
				screen.gpsStatus = screen.locManager.getGpsStatus( null );
				screen.updateGpsInfo();
				break;
		}

	}
}
