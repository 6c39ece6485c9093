/*
 * Applies a download status update on the handler's thread: the bundle's text goes to the status
 * label, and its flag enables or disables the download button.
 */
package uk.co.garbezo.rodis;

import android.os.Handler;
import android.os.Message;

final class TileDownloadHandler extends Handler
{
	final ViewTileDownloader downloader;

	TileDownloadHandler(final ViewTileDownloader downloader)
	{
		this.downloader = downloader;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		final String message = msg.getData().getString("message");
		// A missing flag reads as false, which leaves the button disabled.
		final boolean isEnableDownloadButton = msg.getData().getBoolean("isEnableDownloadButton");

		this.downloader.statusText.setText(message);
		this.downloader.downloadButton.setEnabled(isEnableDownloadButton);
	}
}
