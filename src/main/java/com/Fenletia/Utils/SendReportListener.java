/*
 * Report button handler: opens a mail chooser filled with the error report, then clears the saved
 * log and ends the process.
 */
package com.Fenletia.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.Fenletia.Settings.RecordingPreferences;

final class SendReportListener implements DialogInterface.OnClickListener {

    private final String report;
    private final Context context;

    SendReportListener(final Context context, final String report) {
      super();
      this.context = context;
      this.report = report;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
      // Plain-text send intent to one fixed support recipient, with the package name as subject
      // and the report as body.
      final Intent sendMail = new Intent(Intent.ACTION_SEND);
      sendMail.setType("text/plain");
      sendMail.putExtra(Intent.EXTRA_EMAIL,
                        new String[] { "support@mail.example" });
      sendMail.putExtra(Intent.EXTRA_SUBJECT, context.getPackageName());
      sendMail.putExtra(Intent.EXTRA_TEXT, report);
      context.startActivity(Intent.createChooser(sendMail, "Send mail..."));
      dialog.dismiss();
      RecordingPreferences prefs = new RecordingPreferences(context);
      // Cleared after the chooser is started, so the report text already travels in the intent.
      prefs.setErrorCapture("");
      System.exit(0);
    }

}
