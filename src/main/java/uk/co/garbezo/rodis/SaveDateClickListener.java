/*
 * When its checkbox is clicked, stores whether the date should be kept. Ticking it with an empty
 * date field fills the field from the saved default date.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.CheckBox;

final class SaveDateClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;
	private final CheckBox checkBox;

	SaveDateClickListener(final recordingSplitScreen screen, final CheckBox checkbox) {
		this.screen = screen;
		this.checkBox = checkbox;
	}

	@Override
	public final void onClick(final View view) {
		final Boolean isChecked = this.checkBox.isChecked();
		this.screen.settings.setBooleanSetting("RecordingPrefsSaveDate", isChecked.booleanValue());
		// The else belongs to the inner if: with the box ticked and the field empty, a saved date
		// of zero or less counts as no default, so refreshDate runs instead. Existing text is
		// never replaced.
		if (isChecked.booleanValue() && screen.dateEdit.getText().toString().length() == 0)
			if (screen.recordDefaults.getDate() > 0)
				screen.dateEdit.setText(screen.settings.formatDate(screen.recordDefaults.getDate()));
			else
				this.screen.refreshDate();
	}
}
