/*
 * Opens the synonym dialog to edit a tapped entry. The tapped position becomes both the current
 * synonym and editIndex, and mode 2 makes SaveSynonymListener replace that entry rather than
 * append.
 */
package com.Fenletia.Nbn;

import android.view.View;
import android.widget.AdapterView;

final class SynonymItemClickListener implements AdapterView.OnItemClickListener {

    final CustomEdit activity;

    SynonymItemClickListener(CustomEdit activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {

        activity.synonym = activity.synonyms.get(position);
        activity.editIndex = position;
        // 2 = editing an existing synonym
        activity.mode = 2;
        CustomEdit.showSynonymDialog(activity);

    }

}
