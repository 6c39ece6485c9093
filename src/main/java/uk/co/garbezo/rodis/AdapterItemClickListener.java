/*
 * Handles a tap on a taxon in a search list by passing the chosen record on according to
 * search.originalRequest. Request 2 stores the whole taxon in TaxonPreferences and returns
 * RESULT_OK. Request 0 stores the recording taxon and opens the map view. Any other request value
 * leaves the tap with no effect.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Nbn.TaxonRecord;
import com.Fenletia.Nbn.SearchResultAdapter;

final class AdapterItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	private final SearchResultAdapter adapter;
	final GBRsearch search;

	AdapterItemClickListener(GBRsearch search, SearchResultAdapter adapter) {
		this.search = search;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> av, View view, int index, long id) {
		// The cast assumes every adapter item is a TaxonRecord; any other item type throws
		// ClassCastException.
		TaxonRecord record = (TaxonRecord) adapter.getItem(index);

		if (search.originalRequest == 2) {
			TaxonPreferences taxonPrefs = new TaxonPreferences(search.context);
			taxonPrefs.setTaxon(record.taxonomicKey);
			taxonPrefs.setTsn(record.tsn);
			taxonPrefs.setScientificName(record.scientificName);
			taxonPrefs.setAttribute(record.attribute);
			taxonPrefs.setAuthority(record.authority);
			taxonPrefs.setCommonName(record.commonName);
			taxonPrefs.setRank(record.rank);
			taxonPrefs.setSequence(record.rankSequence);
			taxonPrefs.setGroup(record.groupKey);
			taxonPrefs.setSubgroup(record.subgroupKey);

			search.setResult(Activity.RESULT_OK);
			search.finish();

		} else if (search.originalRequest == 0) {

			RecordingPrefs recordingPrefs = new RecordingPrefs(search.context);
			recordingPrefs.setTaxon(record.taxonomicKey);
			recordingPrefs.setScientificName(record.scientificName);
			recordingPrefs.setCommonName(record.commonName);
			recordingPrefs.setTaxonReporting(record.groupKey);

			// Finishing after startActivity means Back from the map does not return to the search
			// screen.
			Intent mapIntent = new Intent(search.context, GBRmapView.class);
			search.context.startActivity(mapIntent);
			search.finish();
		}
	}
}
