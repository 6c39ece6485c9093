/*
 * Filters the recorded-records list by text for RecordedListAdapter. Matching runs off the UI
 * thread over the adapter's full items list. publishResults then sets the adapter's filteredItems,
 * or clears it to null for empty text, and calls notifyDataSetChanged.
 */
package uk.co.garbezo.rodis;

import android.widget.Filter;

final class RecordedListFilter extends Filter {
	final RecordedListAdapter adapter; 
	
	RecordedListFilter(final RecordedListAdapter adapter) { 
		super(); 
		
		this.adapter = adapter; 
	}
	
	// Implement Filter
	@Override
	protected final FilterResults performFiltering(final CharSequence constraint) {
		FilterResults results; 
		
		results = new FilterResults();
		
		// Matching is a case-insensitive substring test on common name, scientific name, location,
		// sex/stage and taxon version key. For example, "oak" keeps a record whose location is
		// "Oakwood".
		if (constraint.length() != 0) {
			RecordList filteredList = new RecordList();
			String cs = constraint.toString().toLowerCase();
			
			for (int i = 0; i < adapter.items.size(); i++) {
				SightingRecord r = adapter.items.get(i);
				if (r.commonName.toLowerCase().contains(cs)
					|| r.scientificName.toLowerCase().contains(cs)
					|| r.locationName.toLowerCase().contains(cs)
					|| r.sexStage.toLowerCase().contains(cs)
					|| r.taxonVersionKey.toLowerCase().contains(cs)) {
					filteredList.add(r);
				}
			}
			results.values = filteredList;
			results.count = filteredList.size();
		} else {
			// This value is not used, because publishResults sets filteredItems to null for an
			// empty constraint.
			results.values = adapter.items;
			results.count = adapter.items.size();
		}
		
		return results;
	}
	
	@Override
	protected final void publishResults(final CharSequence constraint, final FilterResults results) {
		// Runs on the UI thread: an empty constraint clears the filter, so lookups use items again.
		adapter.filteredItems = constraint.length() == 0 ? null : (RecordList) results.values;
		adapter.notifyDataSetChanged();
	}
}
