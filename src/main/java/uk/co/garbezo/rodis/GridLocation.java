package uk.co.garbezo.rodis;

/**
 * A place: its grid reference and its latitude and longitude.
 */
public class GridLocation {

	public String gridReference;
	public double latitude;
	public double longitude;

	public GridLocation(String gridReference, double latitude, double longitude) {
		this.gridReference = gridReference;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
