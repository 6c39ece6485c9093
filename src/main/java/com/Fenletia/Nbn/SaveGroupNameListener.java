/*
 * Handles the save button of the new-group dialog: it rejects an empty name, and otherwise creates
 * a custom group keyed one past the last stored key, saves it to the database and to group
 * preferences, closes the dialog and refreshes the group spinner.
 */
package com.Fenletia.Nbn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class SaveGroupNameListener implements OnClickListener
{
	final BuildCustomTaxon taxon;
	private final EditText nameField;
	private final Dialog dialog;
	
	SaveGroupNameListener(BuildCustomTaxon source, EditText nameField,
			Dialog dialog)
	{
		this.taxon = source;
		this.nameField = nameField;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Only exactly "" is rejected.
		String name = this.nameField.getText().toString();
		if (name.equals(""))
		{
			Toast.makeText(this.taxon.context, "Group Name must be entered!",
					Toast.LENGTH_SHORT).show();
			this.nameField.requestFocus();
		}
		else
		{
			/*
			 * Generate a custom key for the current group
			 */
			String lastKey = this.taxon.taxonCache.lastGroupKey(); 
			// Characters 1 to 3 of the last key are read as a number, incremented, then
			// zero-padded to three digits: "C007" gives 8, then "008", then the new key "C008".
			int keyValue = Integer.valueOf(lastKey.substring(1, 4)) + 1;
			String newKey = "";
			if (keyValue < 10)
			{
				newKey = "00" + String.valueOf(keyValue);
			}
			else if (keyValue < 100)
			{
				newKey = "0" + String.valueOf(keyValue);
			}
			else
			{
				newKey = String.valueOf(keyValue);
			}
			this.taxon.group = new TaxonGroup("C" + newKey, name);
			this.taxon.taxonCache.saveGroup(this.taxon.group);
			GroupPreferences prefs = new GroupPreferences(this.taxon.context);
			prefs.saveGroup(this.taxon.group);
			InputMethodManager imm = (InputMethodManager)this.taxon.getSystemService(
					Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(this.nameField.getWindowToken(),0);
		    
		    this.dialog.dismiss();
		    // Clearing saved lets GroupSpinnerListener move the refreshed spinner onto the new
		    // group.
		    this.taxon.saved = false;
		    this.taxon.refreshGroupSpinner();
		}
	}
}
