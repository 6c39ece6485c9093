package uk.co.garbezo.rodis.menu;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the recording-file filter field when its clear button is pressed. The list filter follows
 * this field's text.
 */
final class RecordingFileClearClickListener implements View.OnClickListener {

	private final EditText editText;
	final MenuRecordingFile file;

	/**
	 * Constructor.
	 * @param fileIn Reference to the MenuRecordingFile instance that initialised this
	 * object.
	 * @param editTextIn {@link android.widget.EditText EditText} view containing the filter
	 * settings for the {@link android.widget.ArrayAdapter ArrayAdapter} used by the
	 * {@link android.widget.ListView ListView} in the {@link android.app.Activity Activity} containing
	 * the listener.
	 */
	RecordingFileClearClickListener(MenuRecordingFile fileIn, EditText editTextIn) {
		file = fileIn;
		editText = editTextIn;
	}

	@Override
	public void onClick(View v) {
		editText.setText(""); // Needed to clear filter.
	}

}
