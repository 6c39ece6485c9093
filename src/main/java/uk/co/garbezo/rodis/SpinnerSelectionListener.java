/*
 * When a dictionary is picked, saves it as the dictionary type and replaces the group spinner's
 * adapter with the groups of that dictionary.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.Fenletia.Nbn.DataSource;
import com.Fenletia.Nbn.TaxonPreferences;

final class SpinnerSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {

	final GBRsearch search;

	SpinnerSelectionListener(GBRsearch search) {
		this.search = search;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		TaxonPreferences taxonPrefs = new TaxonPreferences(search.context);
		String dbName = (String) search.dictionaryAdapter.getItem(position);
		// The spinner label must match a DataSource constant once upper-cased, e.g. a label "abc"
		// is looked up as ABC. A label with no matching constant makes valueOf throw
		// IllegalArgumentException.
		DataSource selectedDict = DataSource.valueOf(dbName.toUpperCase());
		taxonPrefs.setDictionaryType(selectedDict);

		search.groupList = search.database.getGroups(search.context, selectedDict);
		search.groupAdapter = new ArrayAdapter<String>(search.context,
				android.R.layout.simple_spinner_item, search.groupList.getNames());
		search.groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		search.groupSpinner.setAdapter(search.groupAdapter);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
