/*
 * Base screen that records crashes and offers the recorded report. Each screen installs itself as
 * the thread-wide default uncaught-exception handler in onCreate and onResume, and keeps the
 * handler that was there before it. In onDestroy it gives that handler back if it is still
 * installed. On a crash it saves the stack trace plus session info through RecordingPreferences
 * and then passes the crash on; showErrorDialog reads that saved log back and offers to send it,
 * clear it, or clear system data.
 */
package com.Fenletia.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.Fenletia.Settings.RecordingPreferences;
import com.actionbarsherlock.app.SherlockActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import uk.co.garbezo.rodis.SessionStore;

public abstract class ManagedErrorCaptureActivity extends SherlockActivity
                                                  implements Thread.UncaughtExceptionHandler {

    private RecordingPreferences settings;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Holds this screen; used as the context for session info when a crash is recorded.
     */
    private Activity activity;

    public static void showErrorDialog(final Context context) {
      RecordingPreferences prefs = new RecordingPreferences(context);
      String errorLog = prefs.getErrorCapture();
      // The report joins the saved log and the session info, with two blank lines between them.
      String clipBoardText = errorLog + "\n\n" + SessionStore.getSessionInfo();
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Not cancellable, so back does not close it and the user must pick one of the three
      // buttons.
      builder.setCancelable(false);
      builder.setTitle("Error report");
      String message = "To send the last error log use 'Report' button."
          + "\n\nTo clear error log and try forcing continue select "
          + "'Clear report and cancel'";
      builder.setMessage(message);
      builder.setPositiveButton("Report", new SendReportListener(context,
                                                                 clipBoardText));
      builder.setNegativeButton("Clear report and cancel", new ClearLogListener(context));
      builder.setNeutralButton("Clear system data", new ClearDataListener(context));
      builder.show();
    }

    public Context appContext;

    @Override
    protected void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        settings = new RecordingPreferences(this);
        activity = this;
        // Read before it is replaced, so crashes still reach the previous handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Another screen is not chained: every screen hands on to the handler found before them.
        if (defaultHandler instanceof ManagedErrorCaptureActivity) {
            defaultHandler = ((ManagedErrorCaptureActivity) defaultHandler).defaultHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is given back, so no destroyed screen stays referenced by it.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front catches crashes, again after another screen's destroy gave it back.
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Re-read on every resume, so a full-screen setting changed elsewhere applies on returning
        // here.
        final boolean fullScreen = settings.isUseFullScreen();
        final Window window = getWindow();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
      final Writer result = new StringWriter();
      final PrintWriter printWriter = new PrintWriter(result);
      ex.printStackTrace(printWriter);
      printWriter.close();
      final String stacktrace = result.toString() + "\n\n"
                              + SessionStore.getSessionInfo(activity);
      // Saved before delegating, since the previous handler may end the process.
      settings.setErrorCapture(stacktrace);
      defaultHandler.uncaughtException(thread, ex);
    }

}
