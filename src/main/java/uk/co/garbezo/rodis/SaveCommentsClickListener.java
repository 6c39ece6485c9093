/*
 * When its checkbox is clicked, stores whether comments should be kept between records. Ticking it
 * also fills an empty comments field with the saved default comments.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.CheckBox;

final class SaveCommentsClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;
	private final CheckBox checkBox;

	SaveCommentsClickListener(final recordingSplitScreen screen, final CheckBox checkbox) {
		this.screen = screen;
		this.checkBox = checkbox;
	}

	@Override
	public final void onClick(final View view) {
		final Boolean isChecked = this.checkBox.isChecked();
		this.screen.settings.setBooleanSetting("RecordingPrefsSaveComments", isChecked.booleanValue());
		// Existing text is never overwritten, and unticking only changes the setting.
		if (isChecked.booleanValue() && screen.commentsEdit.getText().toString().length() == 0)
			screen.commentsEdit.setText(screen.recordDefaults.getComments());
	}
}
