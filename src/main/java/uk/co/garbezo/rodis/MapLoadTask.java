package uk.co.garbezo.rodis;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.Fenletia.Nbn.TaxonGroupImageView;
import com.Fenletia.Osm.RecordingInfoWindow;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import uk.co.garbezo.rodis.overlay.RecordingOverlayItem;

/**
 * Builds one marker per stored record off the UI thread. onPostExecute then installs the overlay
 * and refreshes the map on the UI thread.
 */
final class MapLoadTask extends AsyncTask { 
	ProgressDialog progressDialog;
	final ViewMapRecords records; 
	
	MapLoadTask(final ViewMapRecords records) { 
		super(); 
		
		this.records = records; 
		this.progressDialog = new ProgressDialog(records);
	}

	// Implement AsyncTask
	@Override 
	protected final Object doInBackground(final Object... args) {
		/* Prepare the overlay holding the records in the Bonus Pack format */
		records.points = new ArrayList<RecordingOverlayItem>();
		// The overlay shares records.points, so that list must exist before the overlay is built.
		records.recordOverlay = new RecordOverlay(records, records, records.points, new RecordingInfoWindow(records.mapView));
		
		/* Load our records from the database */
		RecordDatabase dbHelper = new RecordDatabase(records, true);
		RecordList allRecords = dbHelper.loadRecordsOrdered(records, "");
		String title = "Populating "; 
		
		/*
		* Iterate our data storing each record as a Recording Overlay 
		* which can be used to add a pin to the map.
		*/ 
		final int maxCount = allRecords.size();

		for (int i = 0; i < allRecords.size();i++) {
			// Counting starts at 1, for example "Populating 3 of 10".
			this.publishProgress(new String[] { title + (i + 1) + " of " + maxCount });

			// Both values must be non-null, since they are unboxed for the GeoPoint.
			Double lon = allRecords.get(i).longitude;
			Double lat = allRecords.get(i).latitude;
			
			RecordingOverlayItem overlayItem = new RecordingOverlayItem(
				records.context, 
				"", 
				allRecords.get(i), 
				"", 
				new GeoPoint(lat.doubleValue(), lon.doubleValue())
			);
		
			String taxon = allRecords.get(i).taxonomyGroupKey;
			
			// The marker icon depends on the record's group; loadRecordsOrdered puts its name here.
			Drawable draw = TaxonGroupImageView.createMarkerDrawable(records.context, taxon);

			overlayItem.setMarker(draw);
			records.recordOverlay.addItem(overlayItem);
		}
		
		return null; 
	}
	
	@Override
	protected final void onPostExecute(Object object) {
		super.onPostExecute(object);
		this.progressDialog.dismiss();
		
		// Clearing first leaves the records overlay as the only overlay on the map.
		this.records.mapView.getOverlays().clear();
		this.records.mapView.getOverlays().add(this.records.recordOverlay);
		
		records.refreshMap();
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Mapping your records");
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		String[] result = (String[]) values;
		
		super.onProgressUpdate(result);
		this.progressDialog.setMessage(result[0]);
	}
}
