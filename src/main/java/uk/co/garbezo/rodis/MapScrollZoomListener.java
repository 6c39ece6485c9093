/*
 * Keeps the tile downloader's bounding box in step with the visible map. After each pan or zoom it
 * starts a background count of the tiles in that box, and the count comes back through a
 * TileCountHandler.
 */
package uk.co.garbezo.rodis;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.BoundingBoxE6;

final class MapScrollZoomListener implements MapListener
{
	final ViewTileDownloader downloader;

	MapScrollZoomListener(final ViewTileDownloader downloader)
	{
		this.downloader = downloader;
	}

	@Override
	public final boolean onScroll(final ScrollEvent event)
	{
		// Panning moves the area too, so it is recounted as after a zoom.
		return onZoom(new ZoomEvent(event.getSource(), event.getSource().getZoomLevel()));
	}

	@Override
	public final boolean onZoom(final ZoomEvent event)
	{
		final BoundingBoxE6 bb = event.getSource().getBoundingBox();
		// BoundingBoxE6 holds microdegrees, so 51500000 becomes 51.5 degrees.
		this.downloader.northLat = bb.getLatNorthE6() / 1E6;
		this.downloader.southLat = bb.getLatSouthE6() / 1E6;
		this.downloader.eastLon = bb.getLonEastE6() / 1E6;
		this.downloader.westLon = bb.getLonWestE6() / 1E6;

		// The handler is built on the thread that delivers map events, so the count result is
		// handled on that thread's looper.
		TileCountHandler tileCountHandler = new TileCountHandler(this);
		new TileCountThread(this, tileCountHandler).start();


		// Returning false leaves the event unconsumed.
		return false;
	}


}
