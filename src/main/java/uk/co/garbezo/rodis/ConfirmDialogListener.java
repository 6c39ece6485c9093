/*
 * Starts the import of the selected search results when the confirm dialog is clicked; which
 * button was pressed is not checked.
 */
package uk.co.garbezo.rodis;

import android.content.DialogInterface;

final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {

	final GbrSearchItemSelectedListener parent;

	ConfirmDialogListener(GbrSearchItemSelectedListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.search.importResults();
	}
}
