/*
 * Toggles, on a long press of the search button, whether the species search bar opens
 * automatically, keeping the button icon and a short toast in step with the stored setting.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.Toast;

final class AutoOpenToggleListener implements View.OnLongClickListener {

	final GBRsearch search;

	AutoOpenToggleListener(GBRsearch search) {
		this.search = search;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (search.settings.isSpeciesSearchAutoOpen()) {
			search.settings.setSpeciesSearchAutoOpen(false);
			search.searchButton.setImageResource(R.drawable.ic_ab_search);
			Toast.makeText(search.context, "Auto open search bar OFF", Toast.LENGTH_SHORT).show();
		} else {
			search.settings.setSpeciesSearchAutoOpen(true);
			search.searchButton.setImageResource(R.drawable.ic_ab_search_auto_open);
			Toast.makeText(search.context, "Auto open search bar ON", Toast.LENGTH_SHORT).show();
		}
		// Returning true consumes the long press, so no normal click follows.
		return true;
	}
}
