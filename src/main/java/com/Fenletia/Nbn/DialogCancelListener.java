/*
 * Click handler for a dialog's cancel control: it hides the soft keyboard attached to the given
 * text field, then dismisses the dialog without saving anything.
 */
package com.Fenletia.Nbn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class DialogCancelListener implements OnClickListener
{
	final BuildCustomTaxon taxon;
	private final EditText textField;
	private final Dialog dialog;
	
	DialogCancelListener(BuildCustomTaxon source, EditText textField,
			Dialog dialog)
	{
		this.taxon = source;
		this.textField = textField;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view)
	{
		InputMethodManager imm = (InputMethodManager)this.taxon.getSystemService(
				Context.INPUT_METHOD_SERVICE);
	    // The field's window token picks which input window to hide; a flags value of 0 requests
	    // no special hide behaviour.
	    imm.hideSoftInputFromWindow(this.textField.getWindowToken(),0);
	    
	    this.dialog.dismiss();
	}
}
