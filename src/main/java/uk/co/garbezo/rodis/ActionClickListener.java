/*
 * Passes every click on the attached view straight to toggleGps on the recordingSplitScreen it was
 * built with.
 */
package uk.co.garbezo.rodis;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
	final recordingSplitScreen screen;

	ActionClickListener( recordingSplitScreen rSS ) {
        screen = rSS;
	}

	@Override
	public void onClick( final View v )
	{
		screen.toggleGps();
	}
}
