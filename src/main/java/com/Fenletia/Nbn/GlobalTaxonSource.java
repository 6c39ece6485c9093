/*
 * Sets up a taxon database for the global source with its cache scope, download archive address,
 * archive name and local file name, set by both constructors after the base one.
 */
package com.Fenletia.Nbn;

import android.content.Context;

public final class GlobalTaxonSource extends TaxonDatabase {
	
	public GlobalTaxonSource (Context context) {
		super(context);
		this.initSource();
	}
	
	public GlobalTaxonSource (Context context, byte flag) {
		super(context, (byte) 0x0);
		this.initSource();
	}

	private void initSource() {
		cacheScope = DataSource.GLOBAL;
		remoteDatabaseUrl = "http://downloads.example/android/Android_ITIS.zip";
		databaseFileName = "Rodis_Android_ITIS.sqlite" ;
		archiveName = "Rodis_Android_ITIS.zip";
	
	}
}
