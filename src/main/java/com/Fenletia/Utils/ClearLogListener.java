package com.Fenletia.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.Fenletia.Settings.RecordingPreferences;

final class ClearLogListener implements DialogInterface.OnClickListener {

    private final Context context;
    ClearLogListener(final Context paramContext) {
      super();
      context = paramContext;
    }

    @Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
      RecordingPreferences prefs = new RecordingPreferences(context);
      prefs.setErrorCapture("");
      Toast.makeText(context, "Error log cleared", Toast.LENGTH_SHORT).show();
      arg0.dismiss();
      System.exit(0);
    }

}
