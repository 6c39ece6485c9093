/*
 * Handles the add-synonym button: it gives the activity a blank synonym carrying the species'
 * taxonomic key, sets mode 1 so the dialog's save appends it, and opens the synonym dialog.
 */
package com.Fenletia.Nbn;

import android.view.View;

final class AddSynonymClickListener implements View.OnClickListener {

    final CustomEdit activity;

    AddSynonymClickListener(CustomEdit activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.synonym = new SynonymRecord(activity.species.taxonomicKey, null, null, null);
        // 1 = adding a new synonym
        activity.mode = 1;
        CustomEdit.showSynonymDialog(activity);
    }

}
