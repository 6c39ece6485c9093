/*
 * Builds the recording file list off the UI thread behind a spinner that cannot be cancelled, then
 * hands the adapter to the list view. The steps run in order: onPreExecute creates the dialog that
 * onProgressUpdate and onPostExecute later use; doInBackground opens the database, reads the
 * files, may restore the recording preferences, and fills the activity's adapter and FilePrefs
 * fields; onPostExecute dismisses the dialog and attaches the adapter.
 */
package uk.co.garbezo.rodis;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class FileListLoader extends AsyncTask {

    final FileList fileList;
    ProgressDialog progressDialog;

    FileListLoader(FileList fileList) {
        this.fileList = fileList;
    }

    @Override
    protected final Object doInBackground(Object input[]) {
        // The first string passed to execute becomes the dialog message, and the same array is
        // published both before and after the database work.
        String[] progress = (String[])input;
        publishProgress(progress);
        fileList.database = new RecordDatabase(fileList, false);
        fileList.entries = fileList.database.getRecordingFiles();

        if (!fileList.entries.isEmpty()) {
            RecordingPrefs prefs = new RecordingPrefs(fileList);
            // Placeholder record whose only field in use is entryDate, read from the stored
            // preferences.
            SightingRecord record = new SightingRecord(0, null, null, null, 0L, null, null, 0.0, 0.0, null, null, null, null, null, null, null, 0L);

            record.entryDate = prefs.getEntry();
            if (record.entryDate == 0L) {
                // No current entry stored: restore the preferences from the latest record
                record = fileList.database.getLatestRecord();

                // A latest record with entryDate 0 counts as nothing to restore, so the
                // preferences are left as they were.
                if (record.entryDate != 0L) {
                    prefs.setFile(String.valueOf(record.fileId));
                    prefs.setTaxon(record.taxonVersionKey);
                    prefs.setScientificName(record.scientificName);
                    prefs.setCommonName(record.commonName);
                    prefs.setId(record.id);
                    prefs.setLocation(record.locationName);
                    prefs.setGridReference(record.gridReference, record.latitude, record.longitude);
                    prefs.setSexStage(record.sexStage);
                    prefs.setAbundance(record.abundance);
                    prefs.setRecorder(record.recorder);
                    prefs.setRecordType(record.recordType);
                    prefs.setComments(record.comments);
                    prefs.setTaxonReporting(record.taxonomyGroupKey);
                    prefs.setDate(record.date);
                    prefs.setEntry(record.entryDate);
                }
            }
        }

        publishProgress(progress);
        fileList.adapter = new FileListAdapter(fileList, fileList.entries);

        fileList.filePrefs = new FilePrefs(fileList);
        // The adapter returned here reaches onPostExecute, which AsyncTask runs on the UI thread.
        return fileList.adapter;
    }

    @Override
    protected final void onPostExecute(Object result) {
        FileListAdapter adapter = (FileListAdapter) result;

        progressDialog.dismiss();
        fileList.listView.setAdapter(adapter);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(fileList);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object... objects) {
        String[] progress = (String[])objects;
        progressDialog.setMessage(progress[0]);
    }
}
