/*
 * Completes a save once the record's image and audio files are copied. On success it animates the
 * form, shows a confirmation and moves the screen to its next entry; on failure it only shows an
 * error toast.
 */
package uk.co.garbezo.rodis;

import android.widget.ScrollView;
import android.widget.Toast;

final class CopyFilesCallback implements FileOperationCallback {
	final SaveRecordCallback saveCallback;

	CopyFilesCallback(final SaveRecordCallback callback) {
		this.saveCallback = callback;
	}

	@Override
	public final void onComplete() {

		((ScrollView) this.saveCallback.saveListener.screen.findViewById(R.id.scrollView1))
				.startAnimation(this.saveCallback.saveListener.screen.zoomAnimation);

		Toast.makeText(this.saveCallback.saveListener.screen.context, "Record added", Toast.LENGTH_SHORT).show();
		// next is reached only through this success path, so the form advances only after the file
		// copy has finished.
		this.saveCallback.saveListener.screen.next();
		System.gc();
	}

	@Override
	public final void onError() {
		Toast.makeText(this.saveCallback.saveListener.screen.context, "Failed to copy image or audio files", Toast.LENGTH_SHORT).show();
	}

}
