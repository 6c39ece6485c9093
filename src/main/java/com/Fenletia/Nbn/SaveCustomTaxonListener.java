package com.Fenletia.Nbn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class SaveCustomTaxonListener implements OnClickListener
{
	final BuildCustomTaxon taxon;
	
	SaveCustomTaxonListener(BuildCustomTaxon source)
	{
		this.taxon = source;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Without a group nothing is saved and the activity stays open, with focus moved to the
		// spinner.
		if (this.taxon.group == null)
		{
			Toast.makeText(this.taxon.context, "Group must be selected!",
					Toast.LENGTH_SHORT).show();
			this.taxon.groupSpinner.requestFocus();
		}
		else
		{
			(new GroupPreferences(this.taxon.context)).saveGroup(
					this.taxon.group);
			// The group is saved to preferences before the typed species are written. setResult
			// precedes finish so the caller receives RESULT_OK.
			this.taxon.taxonCache.openDatabase();
			BuildCustomTaxon.buildTaxaFromInput(this.taxon);
			this.taxon.taxonCache.close();
			Intent intent = new Intent();
			this.taxon.setResult(Activity.RESULT_OK, intent);
			this.taxon.finish();
		}
	}
}
