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
 * The host's part of GPS status: Robolectric's SDK 35 LocationManager refuses GpsStatus listeners,
 * which a device honours for the app's target. Keeps them and hands them satellite status.
 */
@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {
	private final List<GpsStatus.Listener> listeners = new ArrayList<>();
	private GnssStatus status;

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return listeners.add(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus reuse) {
		return status == null ? null : GpsStatus.create(status, 0);
	}

	/** Satellite status as a receiver reports it: svid i + 1, the first inUse of them used in the fix. */
	public void sendSatellites(int inView, int inUse) {
		GnssStatus.Builder builder = new GnssStatus.Builder();
		for (int i = 0; i < inView; i++)
			builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, 30f, 45f, 90f, false, false, i < inUse, false, 0f, false, 0f);
		status = builder.build();
		for (GpsStatus.Listener listener : new ArrayList<>(listeners))
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
	}
}
