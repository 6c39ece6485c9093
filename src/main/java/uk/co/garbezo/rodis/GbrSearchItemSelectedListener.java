/*
 * Handles selection changes in a GBRsearch group spinner. While no search is pending, it first
 * restores the saved group or checklist for the screen's originalRequest and moves the spinner to
 * it. Before moving the spinner it sets pendingSearch, so any selection event this causes skips
 * the restore. It then either asks to save, when a saved checklist differs from the chosen item,
 * or passes the item's text to selectGroup.
 */
package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.Fenletia.Nbn.ChecklistHeader;
import com.Fenletia.Nbn.GroupPreferences;
import com.Fenletia.Nbn.TaxonGroup;
import com.Fenletia.Nbn.TaxonPreferences;

final class GbrSearchItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final GBRsearch search;
	
	GbrSearchItemSelectedListener(GBRsearch search)
	{
		this.search = search;
	}
	
	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) 
	{
		
		if(! search.pendingSearch)
		{
			// Request 2 looks the stored group name up in the database; request 1 takes the group,
			// and in checklist mode the checklist, straight from the group preferences.
			if(search.originalRequest == 2)
			{
				TaxonPreferences settings = new TaxonPreferences(search.context);
				search.rodisGroup = search.database.getGroup(settings.getGroup()); 
			}
			else if(search.originalRequest == 1)
			{
				//GRId
				GroupPreferences groupPrefs = new GroupPreferences(search.context);
				search.rodisGroup = groupPrefs.getGroup();
				
				if(search.isChecklist) search.checklist = groupPrefs.getChecklist();
			}
			else if(search.originalRequest == 3)
			{
				//GRIc
				TaxonPreferences settings = new TaxonPreferences(search.context);
				String groupName = settings.getGroup();

				// A stored name beginning with "Group Key" is not looked up. As with an unknown
				// originalRequest, the spinner goes back to position 0 with pendingSearch set.
				if(! groupName.startsWith("Group Key"))
				{
					search.rodisGroup = search.database.getGroup(groupName); 
				}
				else
				{
					search.pendingSearch = true;
					search.groupSpinner.setSelection(0);
				}
				 
			}
			else
			{
				search.pendingSearch = true;
				search.groupSpinner.setSelection(0);
			}
			
			
			if(! search.pendingSearch)
			{
				if(search.isChecklist)
				{
					int index = 0;
					for(ChecklistHeader header : search.checklistGroups)
					{
						// A checklist id of 0 never matches, and only the first matching header
						// moves the spinner.
						if(search.checklist != null && header.checklistId != 0 && header.checklistId == search.checklist.checklistId)
						{
							search.pendingSearch = true;
							search.groupSpinner.setSelection(index);
							break;
						}
						index++;
					}
				}
				else
				{
					int index = 0;
					for(TaxonGroup group : search.groupList)
					{
						if(search.rodisGroup != null && group.groupKey != null && group.groupKey.equals(search.rodisGroup.groupKey))
						{
							search.pendingSearch = true;
							search.groupSpinner.setSelection(index);
							break;
						}
						index++;
					}
				}
			}
		}
		
		// This runs even when a restore has just moved the spinner, so the current position is
		// still acted on.
		String groupStr = String.valueOf(parent.getItemAtPosition(position));

		if(search.isChecklist && search.savedChecklist != null && ! groupStr.equals(search.checklist.checklistName))
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(search.context);
			alertDialog.setTitle("Checklist Changed");
			alertDialog.setMessage("Save selected items first?");

			alertDialog.setPositiveButton("YES", new ConfirmDialogListener(this));

			alertDialog.setNegativeButton("NO", new ResetSelectionListener(this, groupStr));

			alertDialog.show();
		}
		else
		{
			search.selectGroup(groupStr);
		}
	}

       @Override
       public final void onNothingSelected(AdapterView parent) 
       {
              
       }
};
