package uk.co.garbezo.rodis;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.Fenletia.coords.OsgbGridReference;

/**
 * Displays a text view of the last known location plus accuracy and number of satellites used in fix.
 *
 */
public class gpsTrack extends Activity
{
	Context context;
	TextView gridRefView;
	TextView latitudeView;
	TextView longitudeView;
	TextView accuracyView;
	TextView satellitesView;
	Location lastLocation;
	LocationManager locationManager;
	LocationListener gpsListener;
	LocationListener networkListener;

	OsgbGridReference gridRefConverter;
	LocationInfo position;
	float accuracy;
	int satellites;
	Bundle extras;

	/** Called when the activity is first created. */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// Shows the latest location as an OSGB grid reference, latitude, longitude, accuracy and
		// satellite count. onCreate finds the views, creates the GPS and fallback listeners,
		// registers them through startLocationUpdates and draws once with updateDisplay. The
		// listeners are removed in onPause and registered again in onResume. Both listeners are
		// built with this activity.
		super.onCreate( savedInstanceState );
		setContentView( R.layout.gps_track );
		context = this;
		gridRefView = (TextView) findViewById( R.id.gpsGridRef );
		latitudeView = (TextView) findViewById( R.id.gpsLatitude );
		longitudeView = (TextView) findViewById( R.id.gpsLongitude );
		accuracyView = (TextView) findViewById( R.id.gpsAccuracy );
		satellitesView = (TextView) findViewById( R.id.gpsSats );

		locationManager = (LocationManager) this.getSystemService( Context.LOCATION_SERVICE );
		// Both listeners must exist before startLocationUpdates registers them.
		gpsListener = new TrackGpsListener( this );
		networkListener = new FallbackLocationListener( this );
		startLocationUpdates();
		updateDisplay();
	}

	/** The listeners are removed while the screen is away; onResume registers them again. */
	@Override
	protected void onPause()
	{
		super.onPause();
		locationManager.removeUpdates( gpsListener );
		locationManager.removeUpdates( networkListener );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		startLocationUpdates();
	}

	public final void startLocationUpdates()
	{
    	// Removing first means a repeat call, such as from onResume, never leaves a listener
    	// registered twice.
    	if ( gpsListener != null ) locationManager.removeUpdates( gpsListener );
		if ( networkListener!= null ) locationManager.removeUpdates( networkListener );
		// A minimum time and distance of zero ask for every update the provider gives.
		locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, gpsListener );
        lastLocation = locationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER );
        locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, networkListener );
        // Only fall back to the network location when the GPS provider is disabled
		if ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) == false )
        {
			// When GPS is off, the network's last fix replaces the GPS one; either may be null,
			// which updateDisplay treats as no fix.
			lastLocation = locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER );
        }
	}

	public final void updateDisplay()
	{
		if ( lastLocation != null )
		{
			gridRefConverter = new OsgbGridReference();
			// fromLatLon fills gridReference, which is read on the next line.
			gridRefConverter.fromLatLon( lastLocation.getLatitude(), lastLocation.getLongitude() );
			position = new LocationInfo( gridRefConverter.gridReference, lastLocation.getLatitude(), lastLocation.getLongitude() );
			gridRefView.setText( position.gridReference );
			latitudeView.setText( String.valueOf( position.latitude ) );
			longitudeView.setText( String.valueOf( position.longitude ) );
			if ( lastLocation.hasAccuracy() == true )
			{
				accuracy = lastLocation.getAccuracy();
				accuracyView.setText( String.valueOf( accuracy ) + "m" );
			}
			else
			{
				// Without an accuracy value, accuracy is stored as 0 and its field is blanked.
				accuracy = 0;
				accuracyView.setText( "" );
			}
			extras = lastLocation.getExtras();
			// The satellite count is read from the location's extras under "satellites", falling
			// back to 0 when extras or the key is missing.
			satellites = extras != null ? extras.getInt( "satellites", 0 ) : 0;
			satellitesView.setText( String.valueOf( satellites ) );
		}
		else
		{
			// With no location, every field is blanked except the grid reference, which shows the
			// waiting message.
			gridRefView.setText( "Awaiting GPS Fix" );
			latitudeView.setText( "" );
			longitudeView.setText( "" );
			accuracyView.setText( "" );
			satellitesView.setText( "" );
		}
	}
}
