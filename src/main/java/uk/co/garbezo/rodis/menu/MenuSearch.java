/*
 * Holds the list view, action mode, search results and adapter for a species search screen, but
 * adds no menu items. Selecting an item only stores it in selectedItem and reports it handled.
 */
package uk.co.garbezo.rodis.menu;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Fenletia.Nbn.SearchResultList;
import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class MenuSearch extends ManagedErrorCaptureActivity 
{	
	public ListView listView;

	// action modes
	public ActionMode actionMode;
	
	MenuItem selectedItem;
	public SearchResultList results;

	protected ArrayAdapter resultsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{	
		// Returning true with an empty menu still lets the menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		selectedItem = item;
		return true;
	}
}
