/*
 * Hands a tap on its button to BuildCustomTaxon.deleteSelectedGroup, passing the screen that built
 * it.
 */
package com.Fenletia.Nbn;

import android.view.View;
import android.view.View.OnClickListener;

final class DeleteGroupClickListener implements OnClickListener
{
	final BuildCustomTaxon taxon;
	
	DeleteGroupClickListener(BuildCustomTaxon source)
	{
		this.taxon = source;
	}
	
	@Override
	public final void onClick(View view)
	{
		BuildCustomTaxon.deleteSelectedGroup(this.taxon);
	}
}
