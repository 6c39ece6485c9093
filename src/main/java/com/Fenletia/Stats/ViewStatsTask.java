/*
 * Counts a file's records per taxon group off the UI thread for ViewStats, publishing one slice
 * per run of equal group key and writing the record and species totals into fileStat.
 */
package com.Fenletia.Stats;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.achartengine.renderer.SimpleSeriesRenderer;

import com.Fenletia.Nbn.TaxonGroup;

import uk.co.garbezo.rodis.RecordList;
import uk.co.garbezo.rodis.SightingRecord;

final class  ViewStatsTask extends AsyncTask
{
	final ViewStats stats;
	ProgressDialog progressDialog;

	 ViewStatsTask(ViewStats stats)
	 {
		 this.stats = stats;
	 }

	protected final Object doInBackground(Object[] params)
	{
		// The species total comes from the database for the whole file; the record total is the
		// size of the loaded list.
		stats.speciesCount = stats.recordDatabase.countNameChangesForFile(stats.file.id);
		RecordList records = stats.recordDatabase.loadRecordsForFile(stats.file.id);
		// Sentinel with an empty key. At each key change it is replaced by the dictionary entry
		// for the new key, so each published name is its run's group name.
		TaxonGroup lastGroup = new TaxonGroup("", "");
        stats.count = 0;
        stats.recordCount = records.size();
        for (SightingRecord currentRecord : records) {
			// Example: group keys G1, G1, G2 publish G1=2 when G2 starts and G2=1 after the loop.
			// A group split across non-adjacent records yields more than one slice.
			if (!currentRecord.taxonomyGroupKey.equals(lastGroup.groupKey)) {
		         if (stats.count > 0) {
		             publishProgress(new Object[] { lastGroup.groupName, stats.count });
		         }
		         lastGroup = stats.taxonGroupDao.getGroup(currentRecord.taxonomyGroupKey);
		         stats.count = 0;
		     }
		     stats.count++;        
        }
        if (stats.count > 0) {
        	publishProgress(new Object[] { lastGroup.groupName, stats.count });
        }
		stats.fileStat = stats.recordCount + " Records;  " + stats.speciesCount + " Species.";

        return 0;
	}

	protected final void onProgressUpdate(Object[] entry) {
		// Runs on the UI thread, so the chart never reads the series and renderer while they change.
		stats.series.add((String) entry[0], (Double) entry[1]);
		SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
		seriesRenderer.setColor(ViewStats.chartColors[(stats.series.getItemCount() - 1) % (ViewStats.chartColors.length)]);
		stats.renderer.addSeriesRenderer(seriesRenderer);
	}

	protected final void onPostExecute(Object result) {
		stats.refresh();
		progressDialog.dismiss();
	}

	protected final void onPreExecute() {
		// Create a new progress dialog
		progressDialog = new ProgressDialog(stats.context);
		// Set the progress dialog to display a spinner
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Generating Statistics...");
		progressDialog.setCancelable(false);
		// Display the progress dialog
		progressDialog.show();
	}
}
