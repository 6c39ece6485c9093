/*
 * Handles a tap by turning the overlay's current GPS fix into a grid reference. It stores that
 * position as the selected and last location and writes it into the sighting record. It then zooms
 * to 18 and centres both the map and the drag marker on the fix.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.Toast;

import com.Fenletia.coords.CoordinateFormatter;

import org.osmdroid.util.GeoPoint;

/**
 * Takes the grid reference from the current GPS location and centres the map on it.
 *
 */
final class LocateClickListener implements View.OnClickListener {
    final recordingSplitScreen screen;

	LocateClickListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public void onClick( View v )
	{
		CoordinateFormatter cf = new CoordinateFormatter( screen.getApplicationContext() );
		String gridRef;
		// Without a fix only a short toast is shown; the record and map are left alone.
		if ( screen.myLocationOverlay.getMyLocation() == null )
		{
			Toast.makeText(screen.context, "Waiting for GPS fix", Toast.LENGTH_SHORT).show();
		}
		else
		{
			GeoPoint centre = screen.myLocationOverlay.getMyLocation();

			try
			{
				// GeoPoint holds degrees multiplied by a million, so dividing by 1E6 gives decimal
				// degrees; 51500000 becomes 51.5.
				gridRef = cf.format(centre.getLatitudeE6() / 1E6, centre.getLongitudeE6() / 1E6);
				screen.selectedGridRef = new GridLocation( gridRef, ( centre.getLatitudeE6() / 1E6 ), ( centre.getLongitudeE6() / 1E6 ));
				// selectedGridRef and lastGridRef now refer to the same GridLocation object.
				screen.lastGridRef = screen.selectedGridRef;
				screen.sightingRecord.gridReference = screen.lastGridRef.gridReference;
				screen.sightingRecord.latitude = screen.lastGridRef.latitude;
				screen.sightingRecord.longitude = screen.lastGridRef.longitude;
				screen.gridRefText.setText( screen.sightingRecord.gridReference );
				screen.coordinateText.setText( screen.sightingRecord.latitude + "," + screen.sightingRecord.longitude );
				screen.gridReferenceText.setText( gridRef );
			}
			catch ( Exception e )
			{
				// On a conversion failure the record keeps its old position, but the map below
				// still moves to the fix.
				screen.gridReferenceText.setText( "Coordinate conversion failed!" );
				e.printStackTrace();
			}
			screen.mapController.setZoom( 18 );
			screen.mapController.setCenter( screen.myLocationOverlay.getMyLocation() );
			screen.dragOverlay.setPosition( screen.myLocationOverlay.getMyLocation() );
		}
	}
}
