/*
 * Deletes the media directory through FileStorage.clearSystemFiles off the UI thread, then cancels
 * the progress dialog and ends the process with System.exit(0), whether the deletion completes or
 * throws IOException. On failure it first posts a long toast to the main looper asking the user to
 * remove the folder by hand.
 */
package uk.co.garbezo.rodis;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;

final class ClearSystemFilesThread extends Thread
{
    final ClearSystemFilesListener listener;
	private final ProgressDialog progressDialog;

	ClearSystemFilesThread(final ClearSystemFilesListener listener, final ProgressDialog progressDialog)
	{
		this.listener = listener;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void run()
	{
		try
		{
			this.listener.storage.clearSystemFiles();
			this.progressDialog.cancel();
			System.exit(0);
		}
		catch (final IOException e)
		{
			// This thread has no looper, so the toast is made and shown on the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ClearSystemFilesThread.this.listener.storage.context,
					               "Failed to remove system files.\nPlease manually remove /sdcard/RODIS.",
					               Toast.LENGTH_LONG).show();
				}
			});
			this.progressDialog.cancel();
			System.exit(0);
			e.printStackTrace();
		}
	}
}
