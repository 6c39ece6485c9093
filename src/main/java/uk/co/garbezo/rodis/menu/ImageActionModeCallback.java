/*
 * Builds a contextual action bar with View, Share and Delete items and sends taps on them to the
 * MenuRecordedImages instance given at construction. Items are matched by title text, so the
 * strings added in onCreateActionMode must match those compared in onActionItemClicked.
 */
package uk.co.garbezo.rodis.menu;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import uk.co.garbezo.rodis.R;

final class ImageActionModeCallback implements ActionMode.Callback {

	final MenuRecordedImages images;
	
	ImageActionModeCallback(MenuRecordedImages imagesIn) {
		images = imagesIn;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// A title that matches none of the three does nothing, but the tap is still reported as
		// handled because true is returned.
		if (item.getTitle().equals("View")) {
			images.viewImage();
		}
		else if (item.getTitle().equals("Share")) {
			images.shareImage();
		}
		else if (item.getTitle().equals("Delete")) {
			images.confirmDeleteImage();
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuItem mi = menu.add("View");
		mi.setIcon(R.drawable.ic_ab_picture);
		// Each item stays on the bar, with its label next to the icon where space allows.
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		mi = menu.add("Share");
		mi.setIcon(android.R.drawable.ic_menu_share);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		mi = menu.add("Delete");
		mi.setIcon(android.R.drawable.ic_delete);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// No action needed.
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false reports the menu as unchanged, so the items built once in
		// onCreateActionMode are kept.
		return false;
	}

}
