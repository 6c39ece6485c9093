package com.Fenletia.Nbn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Closes the editor with RESULT_CANCELED. Synonym changes exist only in memory, so nothing is
 * written.
 */
final class CancelClickListener2 implements View.OnClickListener{

    final CustomEdit activity;
    CancelClickListener2(CustomEdit activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent receivingIntent2 = new Intent();
        activity.setResult(Activity.RESULT_CANCELED,receivingIntent2);
        activity.finish();
    }
}
