/*
 * Receives the outcome of adding a new record. onProgress passes its value, with the record's
 * fileId, to FileStorage.moveTempImages, which hands off to CopyFilesCallback, and then marks the
 * screen's result as OK. onFinished only reports a failure.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.widget.Toast;

final class SaveRecordCallback implements ProgressCallback {
	final SaveRecordClickListener saveListener;

	SaveRecordCallback(final SaveRecordClickListener saveListener) {
		this.saveListener = saveListener;
	}

	@Override
	public final void onFinished() {
		Toast.makeText(this.saveListener.screen.context, "Failed to add new record", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onProgress(final long progress) {
		new FileStorage(saveListener.screen.context).moveTempImages(
				this.saveListener.screen.sightingRecord.fileId, progress,
				new CopyFilesCallback(this));
		this.saveListener.screen.setResult(Activity.RESULT_OK);

	}
}
