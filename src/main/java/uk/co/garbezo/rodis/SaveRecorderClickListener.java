/*
 * When its checkbox is clicked, stores whether the recorder name should be kept between records.
 * Ticking it also fills an empty recorder field with the saved default.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.CheckBox;

final class SaveRecorderClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;
	private final CheckBox checkBox;

	SaveRecorderClickListener(final recordingSplitScreen screen, final CheckBox checkbox) {
		this.screen = screen;
		this.checkBox = checkbox;
	}

	@Override
	public final void onClick(final View view) {
		final Boolean isChecked = this.checkBox.isChecked();
		this.screen.settings.setBooleanSetting("RecordingPrefsSaveRecorder", isChecked.booleanValue());
		// Existing text is never overwritten, and unticking only changes the setting.
		if (isChecked.booleanValue() && screen.recorderEdit.getText().toString().length() == 0)
			screen.recorderEdit.setText(screen.recordDefaults.getRecorder());
	}
}
