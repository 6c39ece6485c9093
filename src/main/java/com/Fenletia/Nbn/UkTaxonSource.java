/*
 * Sets up a taxon database for the UK source with its cache scope, download archive address,
 * archive name and local file name, set by both constructors after the base one.
 */
package com.Fenletia.Nbn;

import android.content.Context;

public final class UkTaxonSource extends TaxonDatabase {
	
	public UkTaxonSource (Context context) {
		super(context);
		this.initSource();
	}
	
	public UkTaxonSource (Context context, byte flag) {
		super(context, (byte) 0x0);
		this.initSource();
	}

	private void initSource() {
		cacheScope = DataSource.UK;
		remoteDatabaseUrl = "http://downloads.example/android/Android_UK.zip";
		databaseFileName = "Rodis_Android_UK.sqlite" ;
		archiveName = "Rodis_Android_UK.zip";
	
	}
}
