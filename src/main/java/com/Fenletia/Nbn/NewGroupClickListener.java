package com.Fenletia.Nbn;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Button handler that opens the new species group dialog.
 */
final class NewGroupClickListener implements OnClickListener
{
	final BuildCustomTaxon taxon;
	
	NewGroupClickListener(BuildCustomTaxon source)
	{
		this.taxon = source;
	}
	
	@Override
	public final void onClick(View view)
	{
		BuildCustomTaxon.showNewGroupDialog(this.taxon);
	}
}
