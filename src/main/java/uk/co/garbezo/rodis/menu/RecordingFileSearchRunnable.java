package uk.co.garbezo.rodis.menu;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focuses the file search box once its action view has expanded and shows the keyboard.
 */
final class RecordingFileSearchRunnable implements Runnable {

	private final EditText editText;

	RecordingFileSearchRunnable(EditText editTextIn) {
		editText = editTextIn;
	}

	@Override
	public void run() {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
