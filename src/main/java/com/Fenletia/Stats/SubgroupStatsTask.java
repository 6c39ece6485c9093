/*
 * Counts records per taxon for one subgroup off the UI thread and feeds SubgroupStats, with the
 * same spinner, publish and refresh steps as the other stats tasks. It loads the group's records
 * for the file, splits them into runs of equal taxon key and keeps only the runs whose taxon's
 * subgroupKey matches the chosen subgroup. Record and species totals are summed from the kept runs
 * into groupStat.
 */
package com.Fenletia.Stats;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.achartengine.renderer.SimpleSeriesRenderer;

import com.Fenletia.Nbn.TaxonRecord;

import uk.co.garbezo.rodis.RecordList;
import uk.co.garbezo.rodis.SightingRecord;

final class  SubgroupStatsTask extends AsyncTask
{
	final SubgroupStats stats;
	ProgressDialog progressDialog;

	 SubgroupStatsTask(SubgroupStats stats)
	 {
		 this.stats = stats;
	 }

	protected final Object doInBackground(Object[] params)
	{
		// speciesCount is the number of kept runs, which is one per taxon when records come
		// grouped by taxon key.
		stats.speciesCount = 0;
		RecordList records = stats.recordDatabase.loadRecords(stats.file.id, stats.group.groupKey);
		// The sentinel's taxon key is null, and equals(null) is false for any non-null key, so the
		// first record opens a new run.
		SightingRecord lastRecord = new SightingRecord(0, null, "", null, 0, null, null, 0, 0, null, null, null, null, null, null, null, 0);
        stats.count = 0;
        stats.recordCount = 0;
        for (SightingRecord currentRecord : records) {
			if (!currentRecord.taxonVersionKey.equals(lastRecord.taxonVersionKey)) {
		         if (stats.count > 0) {
	        	    TaxonRecord taxon = stats.taxonGroupDao.lookupRecord(lastRecord.taxonVersionKey);
	        	    // Only runs whose taxon is in the chosen subgroup become slices and add to the
	        	    // totals. Example: A(in)x3, B(out)x2, C(in)x1 gives two slices, 4 records and
	        	    // 2 species.
	        	    if (taxon.subgroupKey.equals(stats.subgroup.subgroupKey)) {
			    		publishProgress(new Object[] { lastRecord.getDisplayName(), stats.count });
	 	                stats.recordCount += stats.count;
	 	                stats.speciesCount++;
	        	    }
		         }
		         stats.count = 0;
		         lastRecord = currentRecord;
		     }
		     stats.count++;        
        }
        // The last run is checked the same way after the loop.
        if (stats.count > 0) {
     	   TaxonRecord taxon = stats.taxonGroupDao.lookupRecord(lastRecord.taxonVersionKey);
     	   if (taxon.subgroupKey.equals(stats.subgroup.subgroupKey)) {
	        	publishProgress(new Object[] { lastRecord.getDisplayName(), stats.count });
 	             stats.recordCount += stats.count;
 	             stats.speciesCount++;
     	   }
        }
		stats.groupStat = stats.recordCount + " Records;  " + stats.speciesCount + " Species.";

        return 0;
	}

	protected final void onProgressUpdate(Object[] entry) {
		// Runs on the UI thread, so the chart never reads the series and renderer while they change.
		stats.series.add((String) entry[0], (Double) entry[1]);
		SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
		seriesRenderer.setColor(SubgroupStats.chartColors[(stats.series.getItemCount() - 1) % (SubgroupStats.chartColors.length)]);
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
