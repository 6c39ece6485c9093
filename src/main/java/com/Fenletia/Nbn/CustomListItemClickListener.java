/*
 * Opens the CustomEdit screen for a tapped row in the custom list. It passes the row's taxonomic
 * key, taken from the search result adapter, along with the edit action.
 */
package com.Fenletia.Nbn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CustomListItemClickListener implements AdapterView.OnItemClickListener {
	
	final CustomList list;
	private final SearchResultAdapter adapter;
	
	
	CustomListItemClickListener(CustomList showlist, SearchResultAdapter adapter) {
	    list = showlist;    
	    this.adapter=adapter;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
		Intent editIntent = new Intent(list.context, CustomEdit.class);
		
		//Get the selected species
		TaxonRecord selectedSpecies = adapter.getItem(position);		
		editIntent.putExtra("IntentTaxonKey", selectedSpecies.taxonomicKey);	
		editIntent.setAction(Intent.ACTION_EDIT);
		// Request code 2 is handed back to the list with the edit screen's result.
		list.startActivityForResult(editIntent, 2);
	}

}
