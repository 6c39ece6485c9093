/*
 * Finishes the map activity, reached through the StopClickListener that created this listener,
 * whichever dialog button triggered it.
 */
package uk.co.garbezo.rodis;

import android.content.DialogInterface;

final class StopConfirmListener implements android.content.DialogInterface.OnClickListener {

	final StopClickListener parent;

	StopConfirmListener(StopClickListener stopClickListener) {
		parent = stopClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.mapView.finish();
	}
}
