/*
 * Lists coordinate systems by name for ViewCoordinateSystemSelector, with text filtering.
 * filteredItems stays null until SelectorFilter first publishes. After that, getItemAt, getCount
 * and getView all read it instead of items, so positions agree with what is shown.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.Fenletia.coords.CoordinateSystem;

import java.util.ArrayList;

final class SelectorAdapter extends ArrayAdapter implements Filterable {
	ArrayList items; 
	ArrayList filteredItems; 
	SelectorFilter filter; 
	
	final ViewCoordinateSystemSelector selector; 
	
	public SelectorAdapter(final ViewCoordinateSystemSelector selector, final Context context, final ArrayList items) {
		super(context, android.R.layout.simple_list_item_1, items);

		this.selector = selector; 
		this.items = items;
	}

	/**
	 * SelectorItemClickListener uses this method, so a tapped position refers to the filtered
	 * entry when a filter is active.
	 */
	public final CoordinateSystem getItemAt(final int position) {
		CoordinateSystem item;
		
		if (filteredItems == null) {
			item = (CoordinateSystem) items.get(position);
		} else {
			item = (CoordinateSystem) filteredItems.get(position);
		}
		
		return item;
	}

	// Implement ArrayAdapter
	@Override
	public final int getCount() {
		// Returns the size of the active list. After an empty filter this is the full list again,
		// because SelectorFilter publishes items itself.
		super.getCount();
		if (filteredItems == null) {
			return items.size();
		} else {
			return filteredItems.size();
		}
	}

	// Implement Filterable
	@Override
	public final Filter getFilter() {
		if (filter == null) {
			filter = new SelectorFilter(this);
		}

		return filter;
	}

	// Implement Adapter
	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	// Implement Adapter
	@Override
	public final View getView(int index, View convertView,ViewGroup parent) {
		View v = convertView; 
		CoordinateSystem result;
		
		// A row is inflated only when no recycled view is given. Each row is a single text line
		// holding the system's name.
		if (v == null) {
			LayoutInflater li = (LayoutInflater) selector.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(android.R.layout.simple_list_item_1, null);
		}
		
		if (filteredItems == null) {
			result = (CoordinateSystem) items.get(index);
		} else {
			result = (CoordinateSystem) filteredItems.get(index);
		}

		TextView textItem = (TextView) v.findViewById(android.R.id.text1);
		textItem.setText(result.name);
		v.setTag(null);

		return v;
	}

	

}
