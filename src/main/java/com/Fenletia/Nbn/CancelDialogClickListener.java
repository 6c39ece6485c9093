/*
 * Dismiss handler for a text-input dialog owned by a CustomList: it hides the soft keyboard for
 * the input field, then closes the dialog, and saves nothing.
 */
package com.Fenletia.Nbn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class CancelDialogClickListener implements View.OnClickListener{
    private final Dialog dialog;    
    private final EditText textInput;
    final CustomList list;

    CancelDialogClickListener(CustomList addGroup, EditText input, Dialog d) {
    	list = addGroup;
        textInput=input;  
        dialog=d;
    }

    @Override
    public final void onClick(View v)
    {
    	//Hide keyboard
		InputMethodManager mgr = (InputMethodManager)list.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The input's window token picks the window whose keyboard is hidden; flag 0 adds no extra
		// conditions.
		mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
		dialog.dismiss();
    }
}
