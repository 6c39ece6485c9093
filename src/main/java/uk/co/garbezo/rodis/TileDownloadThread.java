/*
 * Downloads map tiles in the background for the area the downloader last recorded. It creates a
 * temp folder, plus a destination folder named after the selected tile source, under the tile base
 * path. It gives the downloader a fresh TilePackager with the downloader as its listener. It then
 * calls downloadTiles with both folders, the source's maximum zoom level and the four bounds.
 */
package uk.co.garbezo.rodis;

import java.io.File;

import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

import com.Fenletia.Osm.MapTileSources;
import com.gpsgridreference.OfflineMapTilePackager.TilePackager;

final class TileDownloadThread extends Thread
{
	final DownloadClickListener clickListener;

	TileDownloadThread(final DownloadClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public final void run()
	{
		// check that the temp folder exist
		File downloadFolder = new File(OpenStreetMapTileProviderConstants.TILE_PATH_BASE.getPath() + "/Temp/");
		// mkdirs also creates the missing parents; an existing folder is left as it is.
		downloadFolder.mkdirs();

		// A new packager is made for each download and stored on the downloader.
		this.clickListener.downloader.packager = new TilePackager();
		this.clickListener.downloader.packager.setListener(this.clickListener.downloader);

		// start the download process
		final OnlineTileSourceBase tileSource = MapTileSources.getSelectedSource(this.clickListener.downloader.getApplicationContext());
		// Each source's tiles go in their own folder, named by the source's name().
		File destFolder = new File(OpenStreetMapTileProviderConstants.TILE_PATH_BASE.getPath() + "/" + tileSource.name());
		destFolder.mkdirs();
		this.clickListener.downloader.packager.downloadTiles(tileSource, destFolder.getAbsolutePath(), downloadFolder.getAbsolutePath(), tileSource.getMaximumZoomLevel(), this.clickListener.downloader.northLat, this.clickListener.downloader.southLat,
				this.clickListener.downloader.eastLon, this.clickListener.downloader.westLon);
	}
}
