package uk.co.garbezo.rodis.menu;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the recorded-data filter field when its clear button is pressed.
 */
final class RecordedDataClearClickListener implements View.OnClickListener {

	private final EditText editText;
	final MenuRecordedData recordedData;

	/**
	 * Constructor.
	 * @param recordedDataIn Reference to the MenuRecordedData instance that initialised this
	 * object.
	 * @param editTextIn {@link android.widget.EditText EditText} view containing the filter
	 * settings for the {@link android.widget.ArrayAdapter ArrayAdapter} used by the
	 * {@link android.widget.ListView ListView} in the {@link android.app.Activity Activity} containing
	 * the listener.
	 */
	RecordedDataClearClickListener(MenuRecordedData recordedDataIn, EditText editTextIn) {
		recordedData = recordedDataIn;
		editText = editTextIn;
	}

	@Override
	public void onClick(View v) {
		// The list filter follows this field's text, so emptying the field is what clears the
		// filter. The adapter is not touched here.
		editText.setText("");
	}

}
