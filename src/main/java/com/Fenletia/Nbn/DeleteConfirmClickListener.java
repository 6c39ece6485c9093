/*
 * YES handler for the delete dialog: it deletes what the long-click listener stored on the list,
 * which is the checklist detail in checklist mode and the taxon otherwise, then refreshes the
 * list.
 */
package com.Fenletia.Nbn;

import android.content.DialogInterface;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener{
	
	final CustomListItemLongClickListener parent;
	
	DeleteConfirmClickListener(CustomListItemLongClickListener caller) {
	parent=caller;    
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		if(parent.list.checklistMode) {
			parent.list.checklistStore.deleteDetail(parent.list.checklistDetail);			
		} else {
			parent.list.taxonCache.deleteTaxon(parent.list.species);
		}
		parent.list.refreshList();
	}

}
