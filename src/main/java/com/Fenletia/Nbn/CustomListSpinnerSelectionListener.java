package com.Fenletia.Nbn;

import android.view.View;
import android.widget.AdapterView;

/**
 * Class to set the list to dislay the activity for the selected spinner option (group or checklist)
 */
public final class CustomListSpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
	final CustomList list;

	public CustomListSpinnerSelectionListener(CustomList showlist)
	{
		list = showlist;
	}
	
	/** Restores the saved selection while the saved indicator is false, then updates group/checklist info for the selected item */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
	{
		// While saved is false, the spinner is first moved to the saved checklist or group; saved
		// is then set, so this happens once per reset.
		if (!list.saved)
		{
			if (list.checklistMode)
			{
				// Select the position of the saved checklist
				int i = 0;
								
				if (list.checklist.checklistId != 0)
				{
					// The position is the index in checklistCollection, so that collection must be
					// in the spinner's item order. An id of 0 means none is saved and selects the
					// first item.
					for (ChecklistHeader checklistFound : list.checklistCollection)
					{
						if (checklistFound.checklistId == list.checklist.checklistId)
						{
							list.groupSpinner.setSelection(i);
							break;
						}
						i++;
					}
				}
				else
				{
					list.groupSpinner.setSelection(0);
				}
			}
			else
			{	
				
				if(list.group.groupKey!=null)
				{
					int i=0;				
					for (TaxonGroup groupFound : list.groupCatalog)
					{
						// Null checks on both keys keep a group without a key from throwing.
						if (list.group.groupKey!=null && groupFound.groupKey!=null && groupFound.groupKey.equals(list.group.groupKey))
						{
							list.groupSpinner.setSelection(i);
							break;
						}
						i++;
					}
				}
                else list.groupSpinner.setSelection(0);
			}
			list.saved=true;
		}
		//Get item selection and update data accordingly
		String selectedListName = String.valueOf(parent.getItemAtPosition(pos));		
		if(list.checklistMode) {
			list.checklist = list.checklistStore.getHeaderByName(selectedListName);			
		} else {
			list.group = list.taxonCache.getGroupByName(selectedListName);
		}
		GroupPreferences pf = new GroupPreferences(list.context);
		if(list.checklistMode) {
			pf.saveChecklist(list.checklist);
		} else {
			pf.saveGroup(list.group);
		}		
		list.refreshList();
	}
	
	/** Resets group/checklist info when no option is selected */
	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
		// With no checklist selected, a blank header is set up and a name is asked for; with no
		// group, the selection is cleared.
		if(list.checklistMode) {
			list.checklist = new ChecklistHeader(0, "");
			CustomList.showNewChecklistDialog(list);
		} else {
			list.group = null;
		}	
	
	}

}
