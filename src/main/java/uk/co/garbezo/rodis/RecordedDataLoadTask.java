package uk.co.garbezo.rodis;

import android.os.AsyncTask;

/**
 * Loads all records for the RecordedData screen on a background thread. It puts the database
 * helper, the record list and a new RecordedListAdapter on the activity. On the UI thread it then
 * attaches that adapter to the list view and closes the progress dialog that onPreExecute opened.
 */
final class RecordedDataLoadTask extends AsyncTask {

	final RecordedData activity;

	RecordedDataLoadTask(final RecordedData data) {
		super();
		this.activity = data;
	}

	// Implement AsyncTask
	@Override
	protected final Object doInBackground(final Object... args) {
		this.activity.recordInfoLoader = new RecordDatabase(this.activity, true);
		this.activity.recordList = this.activity.recordInfoLoader.loadRecordsOrdered(this.activity.context, "");
		this.activity.adapter = new RecordedListAdapter(this.activity.context, this.activity.recordList);
		// The adapter is returned as well as stored, so onPostExecute gets it through its
		// argument.
		return this.activity.adapter;
	}

	@Override
	protected final void onPostExecute(Object object) {
		RecordedListAdapter adapter;

		adapter = (RecordedListAdapter) object;
		activity.listView.setAdapter(adapter);
		activity.progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		this.activity.progressDialog.setMessage("Loading data...");
		this.activity.progressDialog.show();
	}

}
