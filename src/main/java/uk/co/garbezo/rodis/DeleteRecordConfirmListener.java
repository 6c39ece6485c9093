/*
 * Serves as the YES handler of the delete dialog that DeleteRecordClickListener shows, reaching
 * the screen through that listener.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Deletes the screen's record, then closes the screen with RESULT_OK (-1).
 */
final class DeleteRecordConfirmListener implements DialogInterface.OnClickListener {
	final DeleteRecordClickListener deleteListener;

	DeleteRecordConfirmListener(final DeleteRecordClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		this.deleteListener.screen.recordDatabase.deleteRecord(this.deleteListener.screen.sightingRecord);
		// The result is set before finish so that the starting activity receives it.
		this.deleteListener.screen.setResult(Activity.RESULT_OK);
		this.deleteListener.screen.finish();
	}
}
