package uk.co.garbezo.rodis;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * Opens a date picker, preset to the screen's current day, when the finger is lifted from the date
 * field.
 */
final class DateTouchListener implements View.OnTouchListener {
	final recordingSplitScreen screen;

	DateTouchListener(final recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		// Returning true consumes every touch, so the field's own touch
		// handling never runs.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP)
			new DatePickerDialog(this.screen.context, this.screen.dateSetListener, this.screen.year, this.screen.month,
					this.screen.day).show();
		return true;
	}
}
