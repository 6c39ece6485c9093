/*
 * Feeds the SearchResult list held by a MenuSearch into a list view, with one import_row per
 * result showing its scientific name, its common name and whether it is selected. The constructor
 * also builds an ArrayAdapter over the same results list and stores it on
 * menuSearch.resultsAdapter. getCount and getView read search.results at call time, so the rows
 * follow whatever that list holds when the view asks.
 */
package uk.co.garbezo.rodis.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Fenletia.Nbn.SearchResult;

import uk.co.garbezo.rodis.R;

/**
 * Adapter to display {@link com.Fenletia.Nbn.SearchResult SearchResult}s.
 *
 */
public final class SearchResultAdapter extends BaseAdapter {

	final MenuSearch search;
	Context context;

	public SearchResultAdapter(MenuSearch menuSearch, Context context) {
		super();
		search = menuSearch;
		this.context = context;
		// This second adapter uses the platform two-line item layout over the same results list.
		menuSearch.resultsAdapter = new ArrayAdapter<SearchResult>(this.context, android.R.layout.simple_list_item_2, 0, menuSearch.results);
	}

	@Override
	public int getCount() {
		return search.results.size();
	}

	@Override
	public Object getItem(int position) {
		// The position is returned instead of the SearchResult, so callers get an Integer and must
		// look up search.results themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) search.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row, and convertView is not used.
		View row = inflater.inflate(R.layout.import_row, null);
		TextView sciNameText = (TextView) row.findViewById(R.id.sciName);
		TextView comNameText = (TextView) row.findViewById(R.id.comName);
		CheckBox selectBox = (CheckBox) row.findViewById(R.id.select);
		// scientificName is shown in the sciName view and commonName in the comName view.
		sciNameText.setText(search.results.get(position).scientificName);
		comNameText.setText(search.results.get(position).commonName);
		// The checkbox shows the result's selected flag as it is when the row is drawn.
		selectBox.setChecked(search.results.get(position).selected);
		row.setTag(null);
		return row;
	}
}
