/*
 * Asks for confirmation before deleting the current record. YES hands this listener to
 * DeleteRecordConfirmListener; NO has no listener, so it only closes the dialog.
 */
package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.view.View;

final class DeleteRecordClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;

	DeleteRecordClickListener(final recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this.screen.context);

		alert.setTitle("Delete Recorded Data");
		alert.setMessage("Are you sure you wish to delete this item?");
		alert.setPositiveButton("YES", new DeleteRecordConfirmListener(this));
		alert.setNegativeButton("NO", null);
		alert.show();
	}
}
