/*
 * Runs on the handler's thread when a tile count finishes. It shows the count and enables the
 * download button only when the count is within the limit and no earlier download is running.
 */
package uk.co.garbezo.rodis;

import android.os.Handler;
import android.os.Message;

final class TileCountHandler extends Handler
{
	final MapScrollZoomListener scrollZoomListener;

	TileCountHandler(final MapScrollZoomListener scrollZoomListener)
	{
		this.scrollZoomListener = scrollZoomListener;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		this.scrollZoomListener.downloader.statusText.setText(this.scrollZoomListener.downloader.tileCount + " tiles");

		// For example, 3000 tiles with a free downloader enables the button, while 3001 disables
		// it and leaves the text as "3001 tiles"; a busy downloader replaces the count with a wait
		// message.
		if (this.scrollZoomListener.downloader.tileCount > 3000 || !this.scrollZoomListener.downloader.settings.isMapDownloadFree())
		{
			if (!this.scrollZoomListener.downloader.settings.isMapDownloadFree())
			{
				this.scrollZoomListener.downloader.statusText.setText("Please wait until previous download finish.");
			}
			this.scrollZoomListener.downloader.downloadButton.setEnabled(false);
		}
		else
		{
			this.scrollZoomListener.downloader.downloadButton.setEnabled(true);
		}

	}

}
