/*
 * A Handler tied to the creating thread's looper that holds the recording screen.
 */
package uk.co.garbezo.rodis;

import android.os.Handler;

final class ScreenHandler extends Handler
{
	final recordingSplitScreen screen;

	ScreenHandler( recordingSplitScreen rSS ) {
        screen = rSS;
	}
}
