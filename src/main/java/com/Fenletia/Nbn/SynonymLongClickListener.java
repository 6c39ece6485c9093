/*
 * Asks on a long press whether to delete the pressed synonym. It first records that synonym and
 * its position in the activity, because DeleteConfirmListener removes the entry at editIndex; NO
 * leaves the list as it is.
 */
package com.Fenletia.Nbn;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class SynonymLongClickListener implements AdapterView.OnItemLongClickListener {

    final CustomEdit activity;

    SynonymLongClickListener(CustomEdit activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
                                         int position, long id) {

        activity.synonym = activity.synonyms.get(position);
        activity.editIndex = position;
        AlertDialog.Builder alert = new AlertDialog.Builder(activity.context);
        alert.setTitle("Delete " + activity.synonym.synonym);
        alert.setMessage("Are you sure you wish to delete this synonym?");

        alert.setPositiveButton("YES", new DeleteConfirmListener(this));

        alert.setNegativeButton("NO", new DeleteCancelListener(this));

        alert.show();

        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
