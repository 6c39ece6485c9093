package uk.co.garbezo.rodis;

/**
 * The name the GPS and map screens give a GridLocation.
 */
public final class LocationInfo extends GridLocation {

	public LocationInfo(String gridReference, double latitude, double longitude) {
		super(gridReference, latitude, longitude);
	}
}
