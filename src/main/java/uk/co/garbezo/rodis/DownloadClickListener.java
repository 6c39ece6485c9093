/*
 * Starts a map tile download when the download button is tapped, but only if the device reports an
 * active network that is connected or connecting; otherwise it shows a toast.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

final class DownloadClickListener implements View.OnClickListener
{
	final ViewTileDownloader downloader;

	DownloadClickListener(final ViewTileDownloader downloader)
	{
		this.downloader = downloader;
	}

	@Override
	public final void onClick(final View v)
	{
		ConnectivityManager conMan = (ConnectivityManager) this.downloader.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which is treated as offline.
		NetworkInfo network = conMan.getActiveNetworkInfo();
		boolean hasNetwork = false;
		if (network != null)
		{
			hasNetwork = network.isConnectedOrConnecting();
		}
		if (!hasNetwork)
			Toast.makeText(this.downloader.getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
		else
			// start the download if the user touch the download button
		{
			ViewTileDownloader.showDownloadingNotification(this.downloader, "Downloading map tiles");
			this.downloader.postStatus("...");
			this.downloader.statusText.setText("Download started");
			// Disabling the button keeps further taps from starting a second download thread.
			this.downloader.downloadButton.setEnabled(false);
			new TileDownloadThread(this).start();
		}
	}
}
