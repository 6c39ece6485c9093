package uk.co.garbezo.rodis.menu;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Posted once the search action view has expanded: focuses the search box and shows the keyboard.
 */
final class RecordedDataSearchRunnable implements Runnable {

	private final EditText editText;

	RecordedDataSearchRunnable(EditText editText) {
		this.editText = editText;
	}

	@Override
	public final void run() {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
