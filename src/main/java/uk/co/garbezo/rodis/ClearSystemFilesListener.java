/*
 * Handles the confirming button of the clear-system-files dialog. It shows an indeterminate
 * spinner reading "Deleting..." on the storage's context, then starts a ClearSystemFilesThread,
 * which does the deletion and later cancels that spinner.
 */
package uk.co.garbezo.rodis;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ClearSystemFilesListener implements DialogInterface.OnClickListener
{
    final FileStorage storage;

	ClearSystemFilesListener(final FileStorage storage)
	{
		this.storage = storage;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		final ProgressDialog fileProgressDialog = new ProgressDialog(this.storage.context);
		fileProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		fileProgressDialog.setMessage("Deleting...");
		fileProgressDialog.show();
		new ClearSystemFilesThread(this, fileProgressDialog).start();
	}
}
