package com.Fenletia.Nbn;

import android.view.View;
import android.view.View.OnClickListener;

final class CustomTaxonRefreshListener implements OnClickListener
{
	final BuildCustomTaxon taxon;
	
	CustomTaxonRefreshListener(BuildCustomTaxon source)
	{
		this.taxon = source;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Delegates entirely to clearTaxa on the activity building the taxon.
		this.taxon.clearTaxa();
	}
}
