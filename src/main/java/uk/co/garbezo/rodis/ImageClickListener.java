/*
 * Opens the image gallery for one row of the recorded list. On click it saves the row's common
 * name to TaxonPreferences, then has the adapter's openImages start ImageGallery for the record at
 * that position.
 */
package uk.co.garbezo.rodis;

import android.view.View;

import com.Fenletia.Nbn.TaxonPreferences;

final class ImageClickListener implements View.OnClickListener {

	int position; 
	String commonName;
	
	final RecordedListAdapter adapter; 
	
	public ImageClickListener(final RecordedListAdapter adapter, final int position, String commonName) { 
		this.adapter = adapter; 
		this.position = position; 
		this.commonName = commonName;
	}
	
	// Implement View.OnClickListener
	@Override 
	public final void onClick(final View v) { 		
		TaxonPreferences settings = new TaxonPreferences(adapter.context);			
		settings.setCommonName(this.commonName);
		this.adapter.openImages(position);
	}	
}
