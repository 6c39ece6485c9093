package uk.co.garbezo.rodis;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Loads the recording file list off the UI thread behind a spinner that cannot be cancelled, then
 * attaches the adapter to the list view.
 */
final class FileListLoader extends AsyncTask {

    final FileList fileList;
    ProgressDialog progressDialog;

    FileListLoader(FileList fileList) {
        this.fileList = fileList;
    }

    @Override
    protected final Object doInBackground(Object input[]) {
        // Both progress calls show progress[0], so callers must pass at least one string.
        String[] progress = (String[])input;
        publishProgress(progress);
        fileList.database = new RecordDatabase(fileList, false);
        fileList.entries = fileList.database.getRecordingFiles();

        if (!fileList.entries.isEmpty()) {
            RecordingPrefs prefs = new RecordingPrefs(fileList);
            // Placeholder record. Only its entry field is read, and it gets overwritten by the
            // stored value straight away.
            SightingRecord dcm = new SightingRecord(0, null, null, null, 0L, null, null, 0.0, 0.0, null, null, null, null, null, null, null, 0L);

            dcm.entryDate = prefs.getEntry();
            // getEntry returns 0 when no entry has been saved.
            if (dcm.entryDate == 0L) {
                // No current entry stored: restore the preferences from the latest record
                dcm = fileList.database.getLatestRecord();

                // Copy only a real record back. A zero entry here leaves the preferences
                // untouched.
                if (dcm.entryDate != 0L) {
                    prefs.setFile(String.valueOf(dcm.fileId));
                    prefs.setTaxon(dcm.taxonVersionKey);
                    prefs.setScientificName(dcm.scientificName);
                    prefs.setCommonName(dcm.commonName);
                    prefs.setId(dcm.id);
                    prefs.setLocation(dcm.locationName);
                    prefs.setGridReference(dcm.gridReference, dcm.latitude, dcm.longitude);
                    prefs.setSexStage(dcm.sexStage);
                    prefs.setAbundance(dcm.abundance);
                    prefs.setRecorder(dcm.recorder);
                    prefs.setRecordType(dcm.recordType);
                    prefs.setComments(dcm.comments);
                    prefs.setTaxonReporting(dcm.taxonomyGroupKey);
                    prefs.setDate(dcm.date);
                    // The entry is written last. If the restore is cut off before this line, the
                    // next load still sees 0 and restores again.
                    prefs.setEntry(dcm.entryDate);
                }
            }
        }

        publishProgress(progress);
        // The adapter is built here, but it is attached in onPostExecute because views may only be
        // touched on the UI thread.
        fileList.adapter = new FileListAdapter(fileList, fileList.entries);

        fileList.filePrefs = new FilePrefs(fileList);
        return fileList.adapter;
    }

    @Override
    protected final void onPostExecute(Object result) {
        FileListAdapter test = (FileListAdapter) result;

        // progressDialog is always non-null here because onPreExecute runs before the background
        // work.
        progressDialog.dismiss();
        fileList.listView.setAdapter(test);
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
