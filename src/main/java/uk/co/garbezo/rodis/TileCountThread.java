/*
 * Counts the tiles needed to cover the downloader's current bounding box at the selected tile
 * source's maximum zoom level, working off the UI thread, and then signals the handler.
 */
package uk.co.garbezo.rodis;

import android.os.Handler;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

import com.Fenletia.Osm.MapTileSources;
import com.gpsgridreference.OfflineMapTilePackager.TilePackager;

final class TileCountThread extends Thread
{
	final MapScrollZoomListener listener;

	private final Handler handler;

	TileCountThread(final MapScrollZoomListener listener, final Handler handler)
	{
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		final OnlineTileSourceBase tileSource = MapTileSources.getSelectedSource(this.listener.downloader.getApplicationContext());
		listener.downloader.tileCount = TilePackager.countTiles(tileSource.getMaximumZoomLevel(), this.listener.downloader.northLat, this.listener.downloader.southLat, this.listener.downloader.eastLon,
				this.listener.downloader.westLon);
		// The count is stored before this empty message is sent, so the handler reads the finished
		// value.
		this.handler.sendEmptyMessage(0);
	}
}
