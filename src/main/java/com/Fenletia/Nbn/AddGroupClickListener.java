package com.Fenletia.Nbn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class AddGroupClickListener implements View.OnClickListener
{
    final AddGroup addGroup;

    AddGroupClickListener(AddGroup addgroup)
    {
		addGroup = addgroup;
    }

    @Override
    public final void onClick(View v)
    {
		// An empty name shows a toast and leaves the screen open for input.
		addGroup.groupName = addGroup.groupNameInput.getText().toString();

		//Check group name text has been entered
		if(!addGroup.groupName.equals(""))
		{
			CustomDatabase customDatabase = new CustomDatabase(addGroup.context);
			
			//Calculate group code, generate a key against constant pattern
			String lastKey = customDatabase.lastGroupKey();		
			// Custom group keys are "C" plus three digits. The digits of the last key are
			// incremented and zero-padded, so "C007" gives "C008", and an empty table ("C000")
			// gives "C001".
			int nextVal = Integer.valueOf(lastKey.substring(1,4));
			nextVal++;
			
			String newVal;
			if(nextVal <10){
				newVal = "00" + String.valueOf(nextVal);
			} else if(nextVal<100){
				newVal = "0" + String.valueOf(nextVal);
			} else {
				newVal = String.valueOf(nextVal);
			}		
			addGroup.groupKey = "C" + newVal;
			
			//save list of attributes to database and set selected group to new group
			addGroup.group = new TaxonGroup(addGroup.groupKey, addGroup.groupName);
			// The group is stored in the custom database and also saved as the selected group
			// before RESULT_OK is returned.
			customDatabase.saveGroup(addGroup.group);
			GroupPreferences pf = new GroupPreferences(addGroup.context);
			pf.saveGroup(addGroup.group);
			
			Intent returnIntent = new Intent();
			addGroup.setResult(Activity.RESULT_OK,returnIntent);
			addGroup.finish();
		}
		else {
			//Display message to indicate that group name text is missing
			Toast.makeText(addGroup.context, "Group Name must be entered!", Toast.LENGTH_SHORT).show();
			addGroup.groupNameInput.requestFocus();
		}
		
    }
}
