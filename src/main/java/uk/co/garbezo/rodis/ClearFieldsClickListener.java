/*
 * Resets the species choice on the recording screen when clicked: the record's taxon group,
 * version key and both names become empty strings, the action bar icon and the two name fields are
 * cleared, and the stored taxon preferences are wiped.
 */
package uk.co.garbezo.rodis;

import android.view.View;

import com.Fenletia.Nbn.TaxonGroupImageView;
import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Utils.ActionBarIcons;

final class ClearFieldsClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;

	ClearFieldsClickListener(final recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		this.screen.sightingRecord.taxonomyGroupKey = "";
		this.screen.sightingRecord.taxonVersionKey = "";
		this.screen.sightingRecord.scientificName = "";
		this.screen.sightingRecord.commonName = "";
		// The marker is built from an empty group key, matching the group key just cleared.
		ActionBarIcons.setActionBarIcon(this.screen,
				TaxonGroupImageView.createMarkerDrawable(this.screen.context, ""));
		this.screen.scientificNameText.setText("");
		this.screen.commonNameText.setText("");
		new TaxonPreferences(this.screen.context).clear();
	}
}
