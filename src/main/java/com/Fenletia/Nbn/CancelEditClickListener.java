/*
 * Closes the edit screen without saving, reporting a cancelled result with an empty intent to the
 * caller before finishing the activity.
 */
package com.Fenletia.Nbn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CancelEditClickListener implements View.OnClickListener{

    final CustomEdit activity;
    CancelEditClickListener(CustomEdit activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent returnIntent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED,returnIntent);
        activity.finish();
    }
}
