/*
 * Click handler that builds a new TaxonDatabaseUpdater for the global taxon source on every click
 * and starts its download, passing it the downloader's shared statusHandler.
 */
package com.Fenletia.Nbn;

import android.view.View;
import android.view.View.OnClickListener;

final class GlobalDownloadClickListener implements OnClickListener
{
	final ViewTaxonDatabaseDownloader downloader;
	
	GlobalDownloadClickListener(ViewTaxonDatabaseDownloader source)
	{
		this.downloader = source;
	}
	@Override
	public final void onClick(View view)
	{
		TaxonDatabaseUpdater updater = new TaxonDatabaseUpdater(
				this.downloader.context,
				new GlobalTaxonSource(this.downloader.context, (byte) 0),
				this.downloader.statusHandler);
		
		updater.download(true);
	}
}
