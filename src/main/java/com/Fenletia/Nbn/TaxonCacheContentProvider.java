/*
 * Abstract provider of search suggestions over three in-memory taxon lists, one each for the UK,
 * global and custom sources. onCreate opens each source only when a probe instance of it is
 * neither busy nor unavailable, then starts a CacheLoaderThread with this provider.
 * querySuggestions filters the list for the chosen source.
 */
package com.Fenletia.Nbn;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TaxonCacheContentProvider extends ContentProvider  {
	UkTaxonSource ukCache;
	GlobalTaxonSource globalCache;
	CustomDatabase customCache;
	boolean loaded = false;
	ArrayList ukTaxa = new ArrayList();
	ArrayList globalTaxa = new ArrayList();
	ArrayList customTaxa = new ArrayList();
		
	/**
	 * Names are lowercased but search is not, so search must arrive in lowercase: "oak" matches
	 * "English Oak", while "Oak" matches nothing. Each hit becomes a row holding the scientific
	 * name, common name and group key, followed by the row id three times.
	 */
	public final Cursor querySuggestions(DataSource source, String search) {		
		// Returns null until the list of the source asked for has entries.
		if ((source == DataSource.GLOBAL ? globalTaxa : source == DataSource.CUSTOM ? customTaxa : ukTaxa).size() != 0) {
			TaxonCursor cursor = new TaxonCursor(new String[] {SearchManager.SUGGEST_COLUMN_TEXT_1,SearchManager.SUGGEST_COLUMN_TEXT_2,SearchManager.APP_DATA,"_id",SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,SearchManager.SUGGEST_COLUMN_SHORTCUT_ID});
			
			Iterator<TaxonRecord> it;
			ArrayList lookIn = new ArrayList();
			switch (source) {
				case UK:
					lookIn = ukTaxa;
					break;
				case GLOBAL:
					lookIn = globalTaxa;
					break;
				case CUSTOM:
					lookIn = customTaxa;
					break;				
				}
			it = lookIn.iterator();
				while (it.hasNext()) {
					TaxonRecord r = it.next();
					if (r.scientificName.toLowerCase().contains(search) ||r.commonName.toLowerCase().contains(search)) {
						// The taxon's row serves as _id, intent data id and shortcut id, as taxon/# reads it.
						String row = String.valueOf(r.rowId);
						cursor.addRow(new String[] { r.scientificName, r.commonName, r.groupKey, row, row, row });
					}
				}
			
			return cursor;
		}
		
		return null;
}
		
		@Override
		public boolean onCreate() {
			// Each byte-0 instance is only a probe; the source that is kept is built with the
			// plain constructor, and its field stays null when the probe reports busy or
			// unavailable.
			if(! new CustomDatabase(getContext(), (byte) 0).isBusy() && ! new CustomDatabase(getContext(), (byte) 0).isUnavailable()){
				this.customCache = new CustomDatabase(getContext());
			}
			if(! new UkTaxonSource(getContext(), (byte) 0).isBusy() && ! new UkTaxonSource(getContext(), (byte) 0).isUnavailable()){
				this.ukCache = new UkTaxonSource(getContext());
			}
			if(! new GlobalTaxonSource(getContext(), (byte) 0).isBusy() && ! new GlobalTaxonSource(getContext(), (byte) 0).isUnavailable()){
				this.globalCache = new GlobalTaxonSource( getContext());
			}
			new CacheLoaderThread(this).start();
			
			return false;
		}
}
