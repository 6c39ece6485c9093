package uk.co.garbezo.rodis;

import android.content.DialogInterface;

/**
 * Deletes the screen's record, then closes the screen with RESULT_OK (-1).
 */
final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final DeleteClickListener2 deleteListener;

	DeleteConfirmListener2(final DeleteClickListener2 deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		this.deleteListener.screen.recordDatabase.deleteRecord(this.deleteListener.screen.sightingRecord);
		this.deleteListener.screen.setResult(-1);
		this.deleteListener.screen.finish();
	}
}
