/*
 * Fits the map to a bounding box, then zooms two levels further in and centres on the box's
 * centre, so the view shows only the middle part of the box.
 */
package uk.co.garbezo.rodis;

import org.osmdroid.util.BoundingBoxE6;

final class ZoomToBoundsRunnable implements Runnable
{
	final ViewTileDownloader downloader;

	private final BoundingBoxE6 bounds;

	ZoomToBoundsRunnable(ViewTileDownloader downloader, final BoundingBoxE6 bounds)
	{
		this.downloader = downloader;
		this.bounds = bounds;
	}

	@Override
	public final void run()
	{
		this.downloader.mapView.getController().zoomToSpan(this.bounds);
		this.downloader.mapView.getController().setZoom(this.downloader.mapView.getZoomLevel() + 2);
		this.downloader.mapView.getController().setCenter(this.bounds.getCenter());
	}
}
