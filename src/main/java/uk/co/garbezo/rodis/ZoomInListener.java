/*
 * On click, asks the inner map view's controller to zoom in; the clicked view itself is ignored.
 */
package uk.co.garbezo.rodis;

import android.view.View;

final class ZoomInListener implements android.view.View.OnClickListener {

	final GBRmapView mapView;

	ZoomInListener(GBRmapView gBRmapView) {
		mapView = gBRmapView;	
	}

	@Override
	public final void onClick(View v) {
		mapView.mapView.getController().zoomIn();
	}
}
