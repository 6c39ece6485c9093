/*
 * On a long press in the custom list, stores the pressed species on the list and asks for delete
 * confirmation. DeleteConfirmClickListener reads those list fields when YES is tapped.
 */
package com.Fenletia.Nbn;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class CustomListItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final CustomList list;

    CustomListItemLongClickListener(CustomList showlist) {
		list = showlist;
    }

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// In checklist mode the species comes from rows and a detail is also built for deletion;
		// otherwise the species is read from the cursor at that position.
		if (list.checklistMode) {
			list.species = list.rows.get(position);			
			
			list.checklistDetail = new ChecklistDetail(list.checklist.checklistId, list.species.taxonomicKey);
		} else {
			list.species = list.taxonCache.readTaxon(list.cursor, position);
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(list.context);
		dialog.setTitle("Delete "+list.species.scientificName);
		dialog.setMessage("Are you sure you wish to delete this species?");
		dialog.setPositiveButton("YES", new DeleteConfirmClickListener(this) );
	    // NO has no listener, so it only closes the dialog.
	    dialog.setNegativeButton("NO", null);
	    dialog.show();		
		return true;
	}
}
