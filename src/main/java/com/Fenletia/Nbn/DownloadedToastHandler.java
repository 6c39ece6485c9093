/*
 * Handler that shows a long "Downloaded" toast in the downloader's context for every message it
 * receives; the message content is not read.
 */
package com.Fenletia.Nbn;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadedToastHandler extends Handler
{
	final ViewTaxonDatabaseDownloader downloader;
	
	DownloadedToastHandler(ViewTaxonDatabaseDownloader source)
	{
		super();
		this.downloader = source;
	}
	
	@Override
	public final void handleMessage(Message inputMessage)
	{
		super.handleMessage(inputMessage);
		
		Toast.makeText(this.downloader.context, "Downloaded",
				Toast.LENGTH_LONG).show();
		return;
	}
}
