/*
 * Refreshes the two download status labels of ViewTaxonDatabaseDownloader each time a message
 * arrives. It merges the downloading flags and byte counts from the message bundle into the
 * downloader's fields and checks both databases on disk again.
 */
package com.Fenletia.Nbn;

import android.os.Handler;
import android.os.Message;

final class DownloadStatusHandler extends Handler
{
	final ViewTaxonDatabaseDownloader downloader;
	
	DownloadStatusHandler(ViewTaxonDatabaseDownloader source)
	{
		super();
		this.downloader = source;
	}
	
	@Override
	public final void handleMessage(Message inputMessage)
	{
		super.handleMessage(inputMessage);
		
		// A missing or false flag leaves the field as it was, so once set to true the downloading
		// flags are not cleared by this handler.
		boolean global =  inputMessage.getData()
				.getBoolean(DataSource.GLOBAL.toString());
		if (global)
		{
			this.downloader.globalDownloading = global;
		}
		boolean uk =  inputMessage.getData()
				.getBoolean(DataSource.UK.toString());
		if (uk)
		{
			this.downloader.ukDownloading = uk;
		}
		
		// Whether each database exists and has an update is queried again from new source objects
		// on every message, not taken from the bundle.
		this.downloader.globalDownloaded = (new GlobalTaxonSource(
				this.downloader, (byte) 0)).databaseExists();
		this.downloader.ukDownloaded = (new UkTaxonSource(this.downloader, (byte) 0))
				.databaseExists();
		this.downloader.globalUpdateAvailable = new GlobalTaxonSource(this.downloader, (byte) 0).isUpdateAvailable();
		this.downloader.ukUpdateAvailable = new UkTaxonSource(this.downloader, (byte) 0).isUpdateAvailable();
		
		// A size of 0, which is also what a missing key returns, keeps the previous progress
		// value.
		int globalSize = inputMessage.getData().getInt("Size:" + DataSource
				.GLOBAL.toString());
		if (globalSize != 0)
		{
			this.downloader.globalProgress = globalSize;
		}
		int ukSize = inputMessage.getData().getInt("Size:" + DataSource.UK.toString());
		if (ukSize != 0)
		{
			this.downloader.ukProgress = ukSize;
		}
		// Converts a byte count to megabytes with two decimals, truncated: 1234567 / 10000 gives
		// 123.4567, the int cast makes 123, and dividing by 100 gives 1.23.
		float globalMbps = (int)(this.downloader.globalProgress / 10000F)/100F;
		float ukMbps = (int)(this.downloader.ukProgress / 10000F)/100F;
		
		if (this.downloader.globalDownloading 
				&& this.downloader.globalDownloaded
				&& this.downloader.globalUpdateAvailable)
		{
			this.downloader.globalStatusView.setText(
					"Update available: " + globalMbps + " Mb");
		}
		else
		{
			if (this.downloader.globalUpdateAvailable)
			{
				this.downloader.globalStatusView.setText(
						"Corrupted re-download: " + globalMbps + " Mb");
			}
			else
			{
				this.downloader.globalStatusView.setText(
						"Re-download: " + globalMbps + " Mb");
			}
		}
		if (this.downloader.ukDownloading 
				&& this.downloader.ukDownloaded
				&& this.downloader.ukUpdateAvailable)
		{
			this.downloader.ukStatusView.setText(
					"Update available: " + ukMbps + " Mb");
		}
		else
		{
			if (this.downloader.ukUpdateAvailable)
			{
				this.downloader.ukStatusView.setText(
						"Corrupted re-download: " + ukMbps + " Mb");
			}
			else
			{
				this.downloader.ukStatusView.setText("Re-download: "
						+ ukMbps + " Mb");
			}
		}
		

	}
}
