/*
 * Each button of its dialog does the same thing: it closes the recording screen by calling finish
 * on it.
 */
package uk.co.garbezo.rodis;

import android.content.DialogInterface;

final class FinishDialogClickListener implements android.content.DialogInterface.OnClickListener
{
	final recordingSplitScreen screen;

	FinishDialogClickListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		screen.finish();
	}
}
