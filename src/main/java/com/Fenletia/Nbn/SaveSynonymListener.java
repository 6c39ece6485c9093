/*
 * Saves the text typed in the synonym dialog into the activity's current synonym. An empty entry
 * shows a warning and leaves the dialog open. Otherwise, in mode 1 the synonym is marked English
 * and appended; in any other mode it replaces the entry at editIndex. Then the keyboard is hidden,
 * the dialog is closed and the list is redrawn.
 */
package com.Fenletia.Nbn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

final class SaveSynonymListener implements View.OnClickListener {

    private final Dialog dialog;
    private final EditText input;
    final CustomEdit activity;

    SaveSynonymListener(CustomEdit activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        activity.synonym.synonym = input.getText().toString();

        if (activity.synonym.synonym.equals("")) {
            Toast.makeText(activity.context, "Synonym Name must be entered!", Toast.LENGTH_SHORT).show();
            input.requestFocus();
        } else {
            // 1 = adding a new synonym, otherwise editing the one at editIndex
            if (activity.mode == 1) {
                // New synonyms default to English, so SaveClickListener later counts them towards
                // the common name.
                activity.synonym.language = "English";
                activity.synonyms.add(activity.synonym);
            } else {
                activity.synonyms.set(activity.editIndex, activity.synonym);
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            dialog.dismiss();
            activity.refreshSynonymList();
        }
    }

}
