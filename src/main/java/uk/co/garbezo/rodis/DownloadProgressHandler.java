/*
 * Updates a tile download's progress on the handler's thread. Each message carries "progress" and
 * "total" counts, which set the ViewTileDownloader dialog's title, its percentage and the posted
 * status.
 */
package uk.co.garbezo.rodis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class DownloadProgressHandler extends Handler {
	final ViewTileDownloader downloader;
	
	DownloadProgressHandler(final ViewTileDownloader downloader) {
		super();
		this.downloader = downloader;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		final Bundle data;
		final int position;
		final int max;
		final Double result;
		final String message;
		
		data = msg.getData();
		position = data.getInt("progress");
		max = data.getInt("total");
		// For example, 25 of 200 gives 0.125 * 100 = 12.5, and intValue shows 12.
		result = (position / (double) max) * 100;
		message = position + " of " + max + " tiles downloaded";
		
		downloader.progressDialog.setTitle(message);
		downloader.progressDialog.setProgress(result.intValue());
		downloader.postStatus(message);

		
		// When progress equals total, the ratio is exactly 1.0, so the result is exactly 100.0 and
		// notification 1 is cancelled.
		if (result == 100.00) {
			downloader.notificationManager.cancel(1);
		}
	}
}
