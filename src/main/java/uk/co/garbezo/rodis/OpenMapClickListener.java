/*
 * Each click opens MapStyleDialog's map chooser, passing it the screen's context and map view.
 */
package uk.co.garbezo.rodis;

import android.view.View;

import com.Fenletia.Utils.MapStyleDialog;

/**
 * Opens the map chooser for the map view.
 *
 */
final class OpenMapClickListener implements View.OnClickListener {
    final recordingSplitScreen screen;

	OpenMapClickListener( recordingSplitScreen rSS ) {
    	screen = rSS;
	}

	@Override
	public void onClick( View v ) {
		MapStyleDialog.showMapChooser( screen.context, screen.mapView );
	}
}
