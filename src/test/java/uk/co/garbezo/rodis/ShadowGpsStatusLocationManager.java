package uk.co.garbezo.rodis;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's part: Robolectric's SDK 35 LocationManager refuses GpsStatus listeners, which a device
 * keeps for an app of this target (22; from 31 they are refused). This one keeps them and hands them
 * the satellites it is given.
 */
@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {

	private final List<GpsStatus.Listener> gpsStatusListeners = new ArrayList<GpsStatus.Listener>();
	private GpsStatus status;

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		gpsStatusListeners.add(listener);
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		gpsStatusListeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus reuse) {
		return status;
	}

	/** inView satellites, the first inUse of them used in the fix */
	public void simulateSatellites(int inView, int inUse) {
		GnssStatus.Builder satellites = new GnssStatus.Builder();
		for (int i = 0; i < inView; i++)
			satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, 30, 45, 90, true, true, i < inUse, false, 0, false, 0);
		status = GpsStatus.create(satellites.build(), 0);
		for (GpsStatus.Listener listener : new ArrayList<GpsStatus.Listener>(gpsStatusListeners))
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
	}
}
