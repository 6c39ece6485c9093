package uk.co.garbezo.rodis.menu;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the recorded-data list filter as the user types in the filter field.
 */
final class RecordedDataFilterWatcher implements TextWatcher {

	final MenuRecordedData recordedData;

	/**
	 * Constructor.
	 * @param recordedDataIn Reference to the MenuRecordedData instance that initialised this
	 * object.
	 */
	RecordedDataFilterWatcher(MenuRecordedData recordedDataIn) {
		recordedData = recordedDataIn;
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
		// Filters here, not in afterTextChanged, so every edit re-filters the adapter with the
		// whole current text.
		recordedData.adapter.getFilter().filter(s);	
	}

}
