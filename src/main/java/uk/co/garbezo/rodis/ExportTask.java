/*
 * Exports every stored record as a zip on an AsyncTask and then offers to share it. The background
 * thread prepares the record's media folder, loads the records, builds CSV text, writes it as a
 * .csv file and zips the folder. Before each step it publishes a message to the spinner dialog and
 * waits one second. A failed media step is only logged and the export goes on. A failed CSV write
 * or zip leaves a null result, so onPostExecute shows a toast and closes the screen. Otherwise it
 * shows a Yes/No share dialog wired to ShareClickListener and ShareDeclineListener.
 */
package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

final class ExportTask extends AsyncTask {
	Context context;
	String fileName;
	ProgressDialog progressDialog;
	
	final ViewExport export;
	
	public ExportTask(final ViewExport export, final Context context, final String fileName) {
		super();
		this.export = export;
		this.context = context;
		this.fileName = fileName;
		// The dialog uses the export activity as its context, so it belongs to that screen.
		this.progressDialog = new ProgressDialog(export);
	}

	/**
	 * An interrupted sleep is logged and ignored, and the export continues with the next step.
	 */
	private static void pauseBetweenSteps() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private File exportRecords() {		
		File result;
		
		// Starts as null so that any early return reports failure.
		result = null;		
		try {
			publishProgress(new String[] { "Preparing media files" });
			pauseBetweenSteps();
			// An IOException here is only logged, so records are still exported without the media.
			export.fileWriter.exportRecordingFolder(context, export.fileId, fileName);							
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		publishProgress(new String[] { "Loading Data from Database" });
		RecordDatabase recordHelper = new RecordDatabase(export, true);
		RecordList records = recordHelper.loadRecordsOrdered(export, "");
		pauseBetweenSteps();

		publishProgress(new String[] { "Converting Data to CSV format" });
		String csv = export.buildCsv(records);
		
		// A failed CSV write ends the export with a null result, as a failing zip does.
		try {
			publishProgress(new String[] { "Saving Data to SD card" });
			pauseBetweenSteps();
			export.fileWriter.writeTextFile(context, fileName, csv, ".csv");			
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		
		publishProgress(new String[] { "Zipping" });
		pauseBetweenSteps();
		try {
			result = export.fileWriter.zipRecordingFolder(context, fileName);			
		} catch (final IOException e) {
			e.printStackTrace();
		}
		
		return result; 
	}
	
	// Implement AsyncTask
	@Override
	protected final Object doInBackground(Object... params) {
		return exportRecords();
	}
	
	@Override
	protected final void onPostExecute(Object object) {
		File result;
		
		// doInBackground returns the zip File or null, so this cast holds for both outcomes.
		result = (File) object;
		
		super.onPostExecute(result);
		progressDialog.dismiss();

		// null means the CSV or zip step threw; a failed media step still reaches the share dialog.
		if (result == null) {
			Toast.makeText(context, "Failed to export file.",Toast.LENGTH_LONG).show();
			export.finish();
		} else {
			export.dialog = new AlertDialog.Builder(export).create();
			export.dialog.setTitle("Share");
			// The message joins the writer's export path with the zip's file name, so the user
			// sees where the file went.
			export.dialog.setMessage("Records exported to "+ export.fileWriter.getExportPath() +"/"+ result.getName() +"\n\nWould you like to email your records?");
			export.dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new ShareClickListener(this, result));
			export.dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new ShareDeclineListener(this));
			export.dialog.show();
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage("Loading...");
		this.progressDialog.show();
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		// publishProgress is given a String[] as its whole varargs array, so the same array
		// arrives here and its first element is the step message.
		String[] update = (String[]) values;
		
		progressDialog.setMessage(update[0]);
	}
}
