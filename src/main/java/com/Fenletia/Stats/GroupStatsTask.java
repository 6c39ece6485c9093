/*
 * Counts one group's records in a file off the UI thread and fills the GroupStats chart.
 * onPreExecute shows a spinner, doInBackground publishes each slice as a name and a Double count,
 * onProgressUpdate appends it with a colour on the UI thread, and onPostExecute refreshes the
 * summary and dismisses the spinner. Totals and the clickable flag are written straight into the
 * GroupStats fields, which the screen reads once the task ends.
 */
package com.Fenletia.Stats;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.achartengine.renderer.SimpleSeriesRenderer;

import com.Fenletia.Nbn.Subgroup;
import com.Fenletia.Nbn.SubgroupList;
import com.Fenletia.Nbn.TaxonRecord;

import uk.co.garbezo.rodis.RecordList;
import uk.co.garbezo.rodis.SightingRecord;

final class  GroupStatsTask extends AsyncTask
{
	final GroupStats stats;
	ProgressDialog progressDialog;

	 GroupStatsTask(GroupStats stats)
	 {
		 this.stats = stats;
	 }

	protected final Object doInBackground(Object[] params)
	{
		// The species total comes from the database, while recordCount below is simply the number
		// of loaded records.
		stats.speciesCount = stats.recordDatabase.countNameChanges(stats.file.id, stats.group.groupKey);
		RecordList records = stats.recordDatabase.loadRecords(stats.file.id, stats.group.groupKey);
		
		SubgroupList subgroups = stats.taxonGroupDao.getSubgroups(stats.group);
		// With no subgroups there is one slice per taxon; otherwise there is one slice per
		// subgroup that has records.
		if (subgroups.isEmpty()) {
	        // Sentinel with an empty taxon key, so the first record with a non-empty key opens a
	        // new run.
	        SightingRecord lastRecord = new SightingRecord(0, "", "", null, 0, null, null, 0, 0, null, null, null, null, null, null, null, 0);
			stats.count = 0;
			stats.recordCount = records.size();
			// Counts runs of equal taxon keys, so a taxon split across non-adjacent records yields
			// more than one slice. Example: keys A, A, B publish A=2 when B starts, then B=1 after
			// the loop.
			for (SightingRecord currentRecord : records) {
				if (!currentRecord.taxonVersionKey.equals(lastRecord.taxonVersionKey)) {
			         if (stats.count > 0) {
			        	 publishProgress(new Object[] { lastRecord.getDisplayName(), stats.count });
			         }
		             stats.count = 0;
		             lastRecord = currentRecord;
		         }
		         stats.count++;        
	        }
	        // The last run has no key change after it, so it is published here. With no records,
	        // count stays 0 and no slice is added.
	        if (stats.count > 0) {
	        	publishProgress(new Object[] { lastRecord.getDisplayName(), stats.count });
	        }
			stats.groupStat = stats.recordCount + " Records;  " + stats.speciesCount + " Species.";
			stats.clickable = false;
		} else {
	        SightingRecord lastRecord = new SightingRecord(0, "", "", null, 0, null, null, 0, 0, null, null, null, null, null, null, null, 0);
	        stats.count = 0;
	        stats.recordCount = records.size();
	        
	        // Index j follows the iteration order of subgroups, so the final loop pairs each name
	        // with its total by the same index.
	        double[] subgroupCounts = new double[subgroups.size()];
	        for (int i = 0; i < subgroupCounts.length; i++) subgroupCounts[i] = 0;

	        for (SightingRecord currentRecord : records) {
				if (!currentRecord.taxonVersionKey.equals(lastRecord.taxonVersionKey)) {
			         if (stats.count > 0) {
			        	 // Each closed run is added to the subgroup matching its taxon's
			        	 // subgroupKey. Taxa with an empty key, or a key outside this group, count
			        	 // in recordCount but in no slice. Example: A(s1)x2, B(s1)x1, C(none)x4
			        	 // gives s1=3 and 7 records.
			        	 TaxonRecord taxon = stats.taxonGroupDao.lookupRecord(lastRecord.taxonVersionKey);
			        	 if (taxon.subgroupKey.length() > 0) {
				        	 int j = 0;
				        	 for (Subgroup g: subgroups) {
				         		if (taxon.subgroupKey.equals(g.subgroupKey)) {
				         			subgroupCounts[j] += stats.count;
				         			break;
				         		}
				         		j++;
				         	 }
			        	 }
			         }
			         stats.count = 0;
			         lastRecord = currentRecord;
			     }
			     stats.count++;
	        }

	        if (stats.count > 0) {
	        	 TaxonRecord taxon = stats.taxonGroupDao.lookupRecord(lastRecord.taxonVersionKey);
	        	 if (taxon.subgroupKey.length() > 0) {
		        	 int j = 0;
		        	 for (Subgroup g: subgroups) {
		         		if (taxon.subgroupKey.equals(g.subgroupKey)) {
		         			subgroupCounts[j] += stats.count;
		         			break;
		         		}
		         		j++;
		         	 }
	        	 }
	        }

	        // Only subgroups with at least one record get a slice.
	        int i = 0;
	        for (Subgroup g: subgroups) {
	        	if (subgroupCounts[i] > 0) {
	                publishProgress(new Object[] { g.subgroupName, subgroupCounts[i] });
	        	}
        		i++;
	        }

			stats.groupStat = stats.recordCount + " Records;  " + stats.speciesCount + " Species.";
			stats.clickable = true;
		}

        return 0;
	}

	protected final void onProgressUpdate(Object[] entry) {
		// Runs on the UI thread, so the chart never reads the series and renderer while they change.
		stats.series.add((String) entry[0], (Double) entry[1]);
		SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
		// The colour index is the item count minus one, wrapped over the 31 colours: the first
		// slice uses index 0 and the 32nd reuses index 0.
		seriesRenderer.setColor(GroupStats.chartColors[(stats.series.getItemCount() - 1) % (GroupStats.chartColors.length)]);
		stats.renderer.addSeriesRenderer(seriesRenderer);
	}

	/**
	 * Not called once onDestroy has cancelled the task; AsyncTask calls onCancelled instead.
	 */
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
		// Back cannot close it; only onPostExecute or the screen's onDestroy dismisses it.
		progressDialog.setCancelable(false);
		// Display the progress dialog
		progressDialog.show();
	}
}
