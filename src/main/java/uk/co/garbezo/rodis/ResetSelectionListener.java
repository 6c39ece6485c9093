/*
 * On dialog click, discards every stored selection by replacing selectedItems with an empty array,
 * then reloads results for the saved group query.
 */
package uk.co.garbezo.rodis;

import android.content.DialogInterface;

final class ResetSelectionListener implements android.content.DialogInterface.OnClickListener {

	final GbrSearchItemSelectedListener parent;
	private final String query;

	ResetSelectionListener(GbrSearchItemSelectedListener parent, String query) {
		this.parent = parent;
		this.query = query;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.search.selectedItems = new boolean[0];
		parent.search.selectGroup(query);
	}
}
