/*
 * Handles a click by closing the NewFile activity with RESULT_CANCELED and an empty result Intent.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final NewFile activity;

	CancelClickListener(final NewFile activity)
	{
        this.activity = activity;
	}

	@Override
	public final void onClick(final View paramView)
	{
		final Intent intent = new Intent();
		// setResult has to come before finish so that the calling activity receives this code.
		this.activity.setResult(Activity.RESULT_CANCELED, intent);
		this.activity.finish();
	}
}
