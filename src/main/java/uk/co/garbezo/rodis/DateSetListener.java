/*
 * Applies a date chosen in the picker to the recording screen and rejects any date whose encoded
 * value is greater than the stored current date. Both sides of the check are integers from
 * RecordingPreferences.encodeDate. An accepted date updates the screen's fields, the record's
 * timestamp, the shown date and the saved last-used date.
 */
package uk.co.garbezo.rodis;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.Fenletia.Settings.RecordingPreferences;

import java.util.GregorianCalendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final recordingSplitScreen screen;

	DateSetListener(final recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onDateSet(final DatePicker view, final int year, final int month, final int day) {

		final int date = RecordingPreferences.encodeDate(year, month, day);
		this.screen.dateKey = this.screen.settings.getIntSetting("RecordingCurrentDate");
		// A greater encoded value shows a toast and leaves every date field unchanged; an equal
		// value is accepted.
		if (date > this.screen.dateKey)
			Toast.makeText(this.screen.context, "Bad date!", Toast.LENGTH_SHORT).show();
		else {
			this.screen.year = year;
			this.screen.month = month;
			this.screen.day = day;

			// The picker's month goes straight into GregorianCalendar; both count months from
			// zero, so no conversion is needed.
			this.screen.sightingRecord.date = new GregorianCalendar(this.screen.year, this.screen.month, this.screen.day)
					.getTimeInMillis();
			this.screen.showDate();
			this.screen.lastUsedDate = RecordingPreferences.encodeDate(this.screen.year, this.screen.month,
					this.screen.day);
			this.screen.settings.setIntSetting("RecordingLastUsedDate", this.screen.lastUsedDate);
		}
	}
}
