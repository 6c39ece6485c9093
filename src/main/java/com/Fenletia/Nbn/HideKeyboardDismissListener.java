/*
 * Closes a dialog without saving: it hides the soft keyboard attached to the input field's window,
 * then dismisses the dialog. The activity is held only to reach the input method service.
 */
package com.Fenletia.Nbn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardDismissListener implements View.OnClickListener {

    private final Dialog dialog;
    private final EditText input;
    final CustomEdit activity;

    HideKeyboardDismissListener(CustomEdit activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the input's window token before dismiss() removes the
        // dialog that owns that window.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        dialog.dismiss();
    }
}
