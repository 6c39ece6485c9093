/*
 * Handles long clicks on its view by flipping the screen's autoTurnOffGps flag and showing a long
 * toast that names the new state.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.Toast;

final class AutoGpsOffLongClickListener implements View.OnLongClickListener
{
	final recordingSplitScreen screen;

	AutoGpsOffLongClickListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public boolean onLongClick( final View v )
	{
		// Each long click flips autoTurnOffGps; the toast text says this controls automatic GPS
		// turn-off.
		if ( screen.autoTurnOffGps )
		{
			screen.autoTurnOffGps = false;
			Toast.makeText( screen.context, "Temporary DISABLE automatic GPS turn off on acquired", Toast.LENGTH_LONG ).show();
		}
		else
		{
			screen.autoTurnOffGps = true;
			Toast.makeText( screen.context, "Temporary ENABLE automatic GPS turn off on acquired", Toast.LENGTH_LONG ).show();
		}
		// Returning true marks the long click as consumed, so the view does not also fire a normal
		// click for it.
		return true;
	}
}
