package uk.co.garbezo.rodis;

import android.view.View;

/**
 * Every tap starts openSearchDialog; the clicked view is ignored.
 */
final class SearchButtonListener implements android.view.View.OnClickListener {

	final GBRsearch search;

	SearchButtonListener(GBRsearch search) {
		this.search = search;
	}

	@Override
	public final void onClick(View v) {
		search.openSearchDialog();
	}
}
