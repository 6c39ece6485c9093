/*
 * Confirm handler for the new-checklist dialog: it copies the typed name into the owning list's
 * checklist and, if that name is non-empty, inserts it as a new header, stores it in preferences
 * as the selected checklist, closes the dialog and refreshes the spinner. An empty name shows a
 * message and leaves the dialog open.
 */
package com.Fenletia.Nbn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class ChecklistNameClickListener implements View.OnClickListener{
    private final Dialog dialog;    
    private final EditText textInput;
    final CustomList list;

    ChecklistNameClickListener(CustomList addGroup, EditText input, Dialog d) {
    	list = addGroup;
        textInput=input;  
        dialog=d;
    }

    @Override
    public final void onClick(View v)
    {
		list.checklist.checklistName = textInput.getText().toString();

		//Check checklist name text has been entered
		if(!list.checklist.checklistName.equals(""))
		{				
			//Insert new checklist and select it			
			list.checklist.checklistId = 0;									
			// The id is cleared to 0 first, then replaced by the row id that insertHeader returns,
			// narrowed to int.
			list.checklist.checklistId = (int) list.checklistStore.insertHeader(list.checklist);  
			GroupPreferences pf = new GroupPreferences(list.context);
			pf.saveChecklist(list.checklist);
			
			//Hide keyboard
			InputMethodManager mgr = (InputMethodManager)list.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
			dialog.dismiss();			
			// With saved false, the spinner selection listener reselects the stored checklist on
			// its next selection event.
			list.saved=false;
			list.refreshSpinner();
		}
		else {
			//Display message to indicate that checklist name text is missing
			Toast.makeText(list.context, "Checklist Name must be entered!", Toast.LENGTH_SHORT).show();
			textInput.requestFocus();
		}
		
    }
}
