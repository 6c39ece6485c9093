/*
 * Runs on its own thread to fill the provider's in-memory UK, global and custom taxon lists from
 * their caches. It skips any cache that is missing or turned off in the recording preferences,
 * writes straight into the provider's fields, and marks the provider loaded as soon as any one
 * list is read.
 */
package com.Fenletia.Nbn;

import android.util.Log;

import com.Fenletia.Settings.RecordingPreferences;

final class CacheLoaderThread extends Thread {

	@Override
	public final void run() {
		super.run();
		Log.d("TaxonCacheContentProvider", "Loading caches");
		RecordingPreferences preferences = new RecordingPreferences(this.provider.getContext());
		
		if (this.provider.ukCache != null
				&& preferences.isCacheEnabled(DataSource.UK))
		{
			this.provider.ukTaxa = this.provider.ukCache
					.getAllTaxa();
			this.provider.loaded = true;
		}
		if (this.provider.globalCache != null
				&& preferences
						.isCacheEnabled(DataSource.GLOBAL))
		{
			this.provider.globalTaxa = this.provider.globalCache
					.getAllTaxa();
			this.provider.loaded = true;
		}
		if (this.provider.customCache != null
				&& preferences.isCacheEnabled(DataSource.CUSTOM))
			
		{
			this.provider.customTaxa = this.provider.customCache
					.getAllTaxa();
			this.provider.loaded = true;
		}
		
		Log.d("TaxonCacheContentProvider", "Taxon dictionary cached UK: "
				+ this.provider.ukTaxa.size() + " taxon - Global: "
				+ this.provider.globalTaxa.size() + " taxon - Custom: "
				+ this.provider.customTaxa.size() + " taxon." );
	
	
	}

	final TaxonCacheContentProvider provider;

	
	/**
	 * Holds the provider whose cache fields run reads and whose taxon lists it replaces.
	 */
	CacheLoaderThread(TaxonCacheContentProvider CurrentProvider) {
		super();
		this.provider = CurrentProvider;
	}

}
