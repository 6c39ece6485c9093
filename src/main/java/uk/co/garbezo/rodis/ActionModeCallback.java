/*
 * Drives the contextual action bar shown while search results are selected. One action is added,
 * titled by the search mode, and clicking it starts the import. When the bar closes, every
 * selection flag is cleared and the list is rebuilt.
 */
package uk.co.garbezo.rodis;

import com.Fenletia.Nbn.SearchResult;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import uk.co.garbezo.rodis.menu.SearchResultAdapter;

final class ActionModeCallback implements ActionMode.Callback {

	final GBRsearch search;

	ActionModeCallback(GBRsearch search) {
		this.search = search;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Matches the three titles added in onCreateActionMode, so renaming one there needs the
		// same change here.
		if ("Import".equals(item.getTitle()) || "Add Records".equals(item.getTitle())
				|| "Add Species".equals(item.getTitle())) {
			search.importResults();
		}
		return true;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {

		if (search.isChecklist) {
			MenuItem importItem = menu.add("Add Records");
			importItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		} else if (search.buildChecklist) {
			MenuItem importItem = menu.add("Add Species");
			importItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		} else {
			MenuItem importItem = menu.add("Import");
			importItem.setIcon(R.drawable.ic_ab_import);
			importItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {

		// Clears the flags in place. Replacing the adapter afterwards redraws every row unchecked,
		// and nulling actionMode lets the next selection start a fresh bar.
		int index = 0;
		for (SearchResult item : search.results) {
			if (item.selected) {
				item.selected = false;
				search.results.set(index, item);
			}
			index++;
		}
		search.actionMode = null;
		search.listView.setAdapter(new SearchResultAdapter(search, search.context));
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
}
