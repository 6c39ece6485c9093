/*
 * Responds to a tap on a search result according to search.originalRequest. Request 2 stores the
 * taxon in TaxonPreferences and returns RESULT_OK; request 0 stores it for recording and opens the
 * map; both then finish the activity. Request 1 toggles the tapped row's selection, keeping
 * results, selectedItems and the checkbox in step, and opens or closes the action bar. Request 3
 * does nothing.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.Fenletia.Nbn.SearchResult;
import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Nbn.TaxonRecord;

final class ResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final GBRsearch search;

	ResultItemClickListener(GBRsearch search) {
		this.search = search;
	}

	@Override
	public final void onItemClick(AdapterView<?> av, View view, int index, long arg3) {
		// Requests 1 and 3 skip the TaxonRecord lookup; request 1 works on search.results by index
		// instead.
		if ((search.originalRequest != 1)
				&& (search.originalRequest != 3)) {
			search.taxon = (TaxonRecord) search.searchAdapter.getItem(index);
		}

		if (search.originalRequest == 2) {
			TaxonPreferences taxonPrefs = new TaxonPreferences(search.context);
			taxonPrefs.setTaxon(search.taxon.taxonomicKey);
			taxonPrefs.setTsn(search.taxon.tsn);
			taxonPrefs.setScientificName(search.taxon.scientificName);
			taxonPrefs.setAttribute(search.taxon.attribute);
			taxonPrefs.setAuthority(search.taxon.authority);
			taxonPrefs.setCommonName(search.taxon.commonName);
			taxonPrefs.setRank(search.taxon.rank);
			taxonPrefs.setSequence(search.taxon.rankSequence);
			taxonPrefs.setGroup(search.taxon.groupKey);
			taxonPrefs.setSubgroup(search.taxon.subgroupKey);

			search.setResult(Activity.RESULT_OK);

		} else if (search.originalRequest == 0) {

			RecordingPrefs recordingPrefs = new RecordingPrefs(search.context);
			recordingPrefs.setTaxon(search.taxon.taxonomicKey);
			recordingPrefs.setScientificName(search.taxon.scientificName);
			recordingPrefs.setCommonName(search.taxon.commonName);
			recordingPrefs.setTaxonReporting(search.taxon.groupKey);

			Intent mapIntent = new Intent(search.context, GBRmapView.class);
			search.context.startActivity(mapIntent);
		} else if (search.originalRequest == 1) {

			SearchResult currentItem = search.results.get(index);
			currentItem.selected = !currentItem.selected;
			search.results.set(index, currentItem);
			// selectedItems must be at least as long as results, since it mirrors each flag by
			// index.
			search.selectedItems[index] = currentItem.selected;

			CheckBox cb = (CheckBox) view.findViewById(R.id.select);
			cb.setChecked(currentItem.selected);

			// After a deselection, the bar stays only while another row is still selected; e.g.
			// clearing the last selected row finishes it and sets actionMode to null.
			if (!currentItem.selected) {
				boolean selectionOutstanding = false;
				for (SearchResult item : search.results) {
					if (item.selected) {
						selectionOutstanding = true;
						break;
					}
				}

				if (selectionOutstanding) {
					// Open action bar
					if (search.actionMode == null) {
						search.actionMode = search.startActionMode(new ActionModeCallback(search));
					}
				} else {
					if (search.actionMode != null) {
						search.actionMode.finish();
						search.actionMode = null;
					}
				}
			} else {
				// A selection opens the bar only if none is open, so repeated selections share one
				// ActionMode.
				if (search.actionMode == null) {
					search.actionMode = search.startActionMode(new ActionModeCallback(search));
				}
			}
		}

		if ((search.originalRequest != 1)
				&& (search.originalRequest != 3)) {
			search.finish();
		}
	}
}
