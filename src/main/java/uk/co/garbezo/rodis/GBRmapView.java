/*
 * Builds a map screen with two overlays, one showing the device location and compass and one
 * holding a draggable marker. It wires five buttons to listener classes that each keep a reference
 * back to this activity. onCreate picks a start point from the intent action, puts the marker and
 * status text there, and posts a delayed recentre. FollowLocationListener reads followLocation on
 * each fix, and the Lock menu item flips it. The location overlay gets updates only between
 * onResume and onPause, which switch location and compass on and off in pairs.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import com.Fenletia.Osm.CompassLocationOverlay;
import com.Fenletia.Osm.DraggableMarkerOverlay;
import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.Utils.MapStyleDialog;
import com.actionbarsherlock.view.MenuItem;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

import uk.co.garbezo.rodis.menu.MenuMapView;

/**
 * Map screen. Dragging or tapping the marker sets the location of the next record; in mode 2
 * (ACTION_EDIT) the point goes back to the record screen through LocationPrefs.
 */
public class GBRmapView extends MenuMapView
{
	/**
	 * Set to this activity in onCreate, so the prefs, overlays and dialogs all get the activity as
	 * their context.
	 */
	Context context;
	int mode;
	MapView mapView;
	MapController mapController;
	CompassLocationOverlay myLocationOverlay;
	DraggableMarkerOverlay dragOverlay;
	/**
	 * FollowLocationListener reads this flag on every fix. onCreate overwrites the initial false,
	 * and the Lock menu item toggles it.
	 */
	boolean followLocation = false;
	TextView statusText;
	LocationInfo locationInfo;
	LocationPrefs locationHolder;
	RecordingPrefs recordingPrefs;
	/**
	 * Used to post CenterRunnable work, both the delayed first centring and the centring from the
	 * My location item.
	 */
	MapHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gbr_map_view);
		context = this;
		// 2 picks a location for the record screen; the file list's VIEW is 1, a species pick 0
		mode = Intent.ACTION_EDIT.equals(getIntent().getAction()) ? 2 : Intent.ACTION_VIEW.equals(getIntent().getAction()) ? 1 : 0;
		recordingPrefs = new RecordingPrefs(context);
		locationHolder = new LocationPrefs(context);
		statusText = (TextView) findViewById(R.id.tvMapStatus);

		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(false);
		mapView.setMultiTouchControls(true);
		// The tile source comes from the saved recording preferences, so the map style chosen last
		// time is used again.
		mapView.setTileSource(new RecordingPreferences(context).getMapSource());
		mapController = mapView.getController();
		myLocationOverlay = new CompassLocationOverlay(context, mapView);
		// The listener holds this activity so it can read followLocation and reach mapView and
		// myLocationOverlay on each fix.
		myLocationOverlay.setListener(new FollowLocationListener(this));
		// osmdroid draws overlays in list order, so the marker overlay added below sits above the
		// location indicator.
		mapView.getOverlays().add(myLocationOverlay);
		dragOverlay = new DraggableMarkerOverlay(mapView, new DefaultResourceProxyImpl(context),
				(ImageView) findViewById(R.id.drag), getResources().getDrawable(R.drawable.ic_marker_pointer));
		// Marker moves are reported as messages to GeoPointHandler, which also holds this
		// activity.
		dragOverlay.setMessageHandler(new GeoPointHandler(this));
		mapView.getOverlays().add(dragOverlay);

		findViewById(R.id.btnMapZoomIn).setOnClickListener(new ZoomInListener(this));
		findViewById(R.id.btnMapZoomOut).setOnClickListener(new ZoomOutListener(this));
		findViewById(R.id.btnMapSearch).setOnClickListener(new MapSearchClickListener(this));
		findViewById(R.id.btnMapInsert).setOnClickListener(new InsertClickListener(this));
		findViewById(R.id.btnMapStop).setOnClickListener(new StopClickListener(this));

		// start on the location being edited, else on the last one stored for recording
		GridLocation start = mode == 2 ? locationHolder.loadLocation()
				: new GridLocation(recordingPrefs.getGridReference(), recordingPrefs.getLatitude(), recordingPrefs.getLongitude());
		statusText.setText(start.gridReference);
		GeoPoint point = new GeoPoint(start.latitude, start.longitude);
		dragOverlay.setPosition(point);
		// nothing stored yet: follow the first fix instead
		followLocation = start.latitude == 0 && start.longitude == 0;
		handler = new MapHandler(this);
		// The map is centred on the start point 500 ms later through the handler, not inside
		// onCreate itself.
		handler.postDelayed(new CenterRunnable(this, point), 500);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items are matched by title text, so a title changed in the menu no longer reaches its
		// branch. Unknown titles go straight to super.
		if (item.getTitle().equals("My location")) {
			handler.post(new CenterRunnable(this, myLocationOverlay.getMyLocation()));
		} else if (item.getTitle().equals("Maps")) {
			MapStyleDialog.showMapChooser(context, mapView);
		} else if (item.getTitle().equals("Lock")) {
			// Turning this on makes the next location fix recentre the map. Turning it off leaves
			// the map where it is.
			followLocation = !followLocation;
		} else if (item.getTitle().equals("Download maps")) {
			Intent intent = new Intent(context, ViewTileDownloader.class);
			// The currently visible bounding box is passed to the downloader as a Parcelable extra
			// under "boundingBox".
			intent.putExtra("boundingBox", (Parcelable) mapView.getBoundingBox());
			startActivity(intent);
		}
		// super is called for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.enableCompass();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		myLocationOverlay.disableMyLocation();
		myLocationOverlay.disableCompass();
	}
}
