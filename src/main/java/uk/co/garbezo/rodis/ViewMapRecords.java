/*
 * Shows the records of one recording file on an osmdroid map. onCreate applies the preferred tile
 * source, stores the file id from the "FileId" extra in the session and titles the screen with the
 * file's name. Each resume starts a MapLoadTask. refreshMap queues a MapZoomRunnable on the map
 * view, and getRecordsBoundingBox gives the box around every item in recordOverlay.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.Fenletia.Utils.MapButtonListener;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.MapView;

public class ViewMapRecords extends ManagedErrorCaptureActivity 
{
	MapView mapView;
	RecordOverlay recordOverlay;
	ArrayList points;
	Context context;

	// Bounding box around all record points shown on the map
	static BoundingBoxE6 getRecordsBoundingBox(ViewMapRecords records)
	{
		ArrayList geoPoints = new ArrayList();
		// recordOverlay must be set before this runs; each overlay item adds its point once.
		for(int i=0; i < records.recordOverlay.size(); i++)
		{
			geoPoints.add(records.recordOverlay.getItem(i).getPoint());
		}
		return BoundingBoxE6.fromGeoPoints(geoPoints);
	}

	public final void refreshMap()
	{
		// Posting puts the zoom on the map view's message queue, so it runs later on the UI thread
		// rather than inside this call.
		mapView.post(new MapZoomRunnable(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_map_records);
		context = this;

		mapView = (MapView) findViewById(R.id.osmView);
		
		mapView.setBuiltInZoomControls(true);
		mapView.setMultiTouchControls(true);
		
		RecordingPreferences settings = new RecordingPreferences(context);
		ITileSource ts = settings.getMapSource();
		mapView.setTileSource(ts);
		
		int fileId = getIntent().getExtras().getInt("FileId");
		new SessionStore(this).setFileId(fileId);
		
		RecordDatabase database = new RecordDatabase(context, false);
		setTitle(database.getRecordingFile(fileId).name);
				
		ImageButton changeMapSourceButton = (ImageButton) findViewById(R.id.btnMapsChangeMapSource);
		changeMapSourceButton.setOnClickListener(new MapButtonListener(context, mapView));
		
	}
	
    @Override
    protected void onResume()  
    { 
        super.onResume(); 
    	// Because this runs on every resume and not only after onCreate, the map reloads each time
    	// the screen returns to the front.
    	new MapLoadTask(this).execute("");
    }
    
	@Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

}
