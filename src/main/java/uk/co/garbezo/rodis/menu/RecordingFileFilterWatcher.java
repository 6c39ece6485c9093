package uk.co.garbezo.rodis.menu;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the recording-file list filter as the user types in the filter field.
 */
final class RecordingFileFilterWatcher implements TextWatcher {

	final MenuRecordingFile file;

	/**
	 * Constructor.
	 * @param fileIn Reference to the MenuRecordingFile instance that initialised this
	 * object.
	 */
	RecordingFileFilterWatcher(MenuRecordingFile fileIn) {
		file = fileIn;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// No action needed.
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// No action needed.
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters on every edit, using the full current text rather than just the changed part.
		file.adapter.getFilter().filter(s);
	}

}
