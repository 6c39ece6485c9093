/*
 * Handler for the YES button of the synonym delete prompt. It removes the synonym at editIndex,
 * which the long-click listener set, and redraws the list.
 */
package com.Fenletia.Nbn;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener{

    final SynonymLongClickListener parent;

    DeleteConfirmListener(SynonymLongClickListener parent){
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.synonyms.remove(parent.activity.editIndex);
        parent.activity.refreshSynonymList();
    }

}
