/*
 * Keeps BuildCustomTaxon's group field in step with the group spinner, and moves the spinner back
 * to the previously chosen group's position once each time the saved flag is cleared.
 */
package com.Fenletia.Nbn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/*
 * Implement the OnItemSelectedListener
 */
public final class GroupSpinnerListener implements OnItemSelectedListener
{
	final BuildCustomTaxon taxon;
	
	public GroupSpinnerListener(BuildCustomTaxon source)
	{
		this.taxon = source;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int pos, long id)
	{
		// The restore runs only while saved is false; if no catalog entry matches the group key,
		// saved stays false and the restore is tried again on the next selection.
		if (!this.taxon.saved)
		{
			if (this.taxon.group != null)
			{
				int i = 0;
				for (TaxonGroup g : this.taxon.groupCatalog)
				{
					if (g.groupKey.equals(this.taxon.group.groupKey))
					{
						this.taxon.groupSpinner.setSelection(i);
						this.taxon.saved = true;
						break;
					}
					i++;
				}
			}
			else
			{
				this.taxon.groupSpinner.setSelection(0);
				this.taxon.saved = true;
			}
		}
		String item = String.valueOf(parent.getItemAtPosition(pos));
		this.taxon.group = this.taxon.taxonCache.getGroupByName(item);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
		this.taxon.group = null;
	}
}
