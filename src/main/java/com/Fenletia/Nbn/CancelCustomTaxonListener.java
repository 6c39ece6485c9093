/*
 * Click handler that ends the BuildCustomTaxon activity with RESULT_CANCELED and an empty intent;
 * setResult comes before finish so the result reaches the caller.
 */
package com.Fenletia.Nbn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class CancelCustomTaxonListener implements OnClickListener
{
	final BuildCustomTaxon taxon;
	
	CancelCustomTaxonListener(BuildCustomTaxon source)
	{
		this.taxon = source;
	}
	
	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		this.taxon.setResult(Activity.RESULT_CANCELED, intent);
		this.taxon.finish();
		return;
	}
}
