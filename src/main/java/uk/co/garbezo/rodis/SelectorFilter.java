/*
 * Filters SelectorAdapter's coordinate systems by name. It keeps those whose lowercased name
 * contains the lowercased text, so "grid" matches "Grid Reference".
 */
package uk.co.garbezo.rodis;

import android.widget.Filter;

import com.Fenletia.coords.CoordinateSystem;

import java.util.ArrayList;

final class SelectorFilter extends Filter { 
	final SelectorAdapter adapter; 
	
	SelectorFilter(final SelectorAdapter adapter) { 
		super(); 
		
		this.adapter = adapter; 
	}

	// Implement Filter
	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults results; 
		
		results = new FilterResults();
		if (constraint.length() != 0) {
			ArrayList<CoordinateSystem> filteredList = new ArrayList<CoordinateSystem>();
			String cs = constraint.toString().toLowerCase();
			for (int i = 0; i < adapter.items.size(); i++) {
				CoordinateSystem sys = (CoordinateSystem)adapter.items.get(i);
				if (sys.name.toLowerCase().contains(cs)) {
					filteredList.add(sys);
				}
			}
			results.values = filteredList;
			results.count = filteredList.size();
		} else {
			// The adapter is left alone on the filter's worker thread; publishResults sets
			// filteredItems to the full list on the UI thread.
			results.values = adapter.items;
			results.count = adapter.items.size();
		}
		return results;
	}
	
	// Implement Filter
	@Override
	protected final void publishResults(final CharSequence constraint, final FilterResults results) {
		// Unlike the records filter, an empty constraint here sets filteredItems to the full items
		// list rather than null.
		adapter.filteredItems = (ArrayList) results.values;
		adapter.notifyDataSetChanged();
	}
}
