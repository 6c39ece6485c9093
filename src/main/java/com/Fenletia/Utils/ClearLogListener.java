/*
 * Dialog click handler that empties the saved error log, shows a short toast, dismisses the dialog
 * and then ends the process.
 */
package com.Fenletia.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.Fenletia.Settings.RecordingPreferences;

final class ClearLogListener implements DialogInterface.OnClickListener {

    private final Context context;
    ClearLogListener(final Context context) {
      super();
      this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
      RecordingPreferences prefs = new RecordingPreferences(context);
      prefs.setErrorCapture("");
      Toast.makeText(context, "Error log cleared", Toast.LENGTH_SHORT).show();
      dialog.dismiss();
      // Exit code 0 ends the whole process, not just this screen, right after the dismiss.
      System.exit(0);
    }

}
