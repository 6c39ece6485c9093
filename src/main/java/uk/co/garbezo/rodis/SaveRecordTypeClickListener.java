/*
 * When its checkbox is clicked, stores whether the record type should be kept between records.
 * Ticking it also fills an empty record type field with the saved default.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.CheckBox;

final class SaveRecordTypeClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;
	private final CheckBox checkBox;

	SaveRecordTypeClickListener(final recordingSplitScreen screen, final CheckBox checkbox) {
		this.screen = screen;
		this.checkBox = checkbox;
	}

	@Override
	public final void onClick(final View view) {
		final Boolean isChecked = this.checkBox.isChecked();
		this.screen.settings.setBooleanSetting("RecordingPrefsSaveRecordType", isChecked.booleanValue());
		// Existing text is never overwritten, and unticking only changes the setting.
		if (isChecked.booleanValue() && screen.recordTypeEdit.getText().toString().length() == 0)
			screen.recordTypeEdit.setText(screen.recordDefaults.getRecordType());
	}
}
