package com.Fenletia.Nbn;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Button handler that opens the new species group dialog.
 */
final class CustomTaxonClickListener implements OnClickListener
{
	final BuildCustomTaxon taxon;
	
	CustomTaxonClickListener(BuildCustomTaxon source)
	{
		this.taxon = source;
	}
	
	@Override
	public final void onClick(View view)
	{
		BuildCustomTaxon.showNewGroupDialog(this.taxon);
	}
}
