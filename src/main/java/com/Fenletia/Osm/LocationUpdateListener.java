/*
 * Callback that CompassLocationOverlay calls each time it receives a new location.
 */
package com.Fenletia.Osm;

public interface LocationUpdateListener {
	void onLocationUpdated();
}
