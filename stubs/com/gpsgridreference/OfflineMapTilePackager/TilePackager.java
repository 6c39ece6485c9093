// Stand-in for the offline map tile packager: counts the map tiles of a bounding box over zoom
// levels 0 to a maximum, and downloads them from a tile source's URLs into osmdroid's tile cache
// layout (<folder>/<zoom>/<x>/<y><ending>.tile), so that the map shows them offline.
package com.gpsgridreference.OfflineMapTilePackager;

import android.graphics.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.views.util.Mercator;

public class TilePackager {
	private TilePackagerListener listener;

	public void setListener(TilePackagerListener listener) {
		this.listener = listener;
	}

	/** Number of tiles that cover the bounding box at zoom levels 0 to maxZoom. */
	public static int countTiles(int maxZoom, double north, double south, double east, double west) {
		int count = 0;
		for (int zoom = 0; zoom <= maxZoom; zoom++) {
			Point topLeft = tileAt(north, west, zoom);
			Point bottomRight = tileAt(south, east, zoom);
			count += (bottomRight.x - topLeft.x + 1) * (bottomRight.y - topLeft.y + 1);
		}
		return count;
	}

	/**
	 * Downloads the tiles of the bounding box at zoom levels 0 to maxZoom on the calling thread:
	 * each tile goes to the temp folder first and is then moved into the destination folder. The
	 * listener hears of the progress after each tile, then of the completion or of the first
	 * failure.
	 */
	public void downloadTiles(OnlineTileSourceBase source, String destFolder, String tempFolder, int maxZoom, double north, double south,
			double east, double west) {
		int total = countTiles(maxZoom, north, south, east, west);
		int done = 0;
		try {
			for (int zoom = 0; zoom <= maxZoom; zoom++) {
				Point topLeft = tileAt(north, west, zoom);
				Point bottomRight = tileAt(south, east, zoom);
				for (int x = topLeft.x; x <= bottomRight.x; x++) {
					for (int y = topLeft.y; y <= bottomRight.y; y++) {
						File temp = new File(tempFolder, zoom + "-" + x + "-" + y);
						download(source.getTileURLString(new MapTile(zoom, x, y)), temp);
						File tile = new File(destFolder, zoom + "/" + x + "/" + y + source.imageFilenameEnding()
								+ OpenStreetMapTileProviderConstants.TILE_PATH_EXTENSION);
						tile.getParentFile().mkdirs();
						if (!temp.renameTo(tile)) {
							throw new IOException("Cannot move " + temp + " to " + tile);
						}
						listener.onDownloadProgress(total, ++done);
					}
				}
			}
		} catch (IOException e) {
			listener.onDownloadFailed();
			return;
		}
		listener.onDownloadComplete(done);
	}

	/** The tile at the point and zoom, kept inside the map. */
	private static Point tileAt(double latitude, double longitude, int zoom) {
		Point tile = Mercator.projectGeoPoint(latitude, longitude, zoom, null);
		int last = (1 << zoom) - 1;
		tile.x = Math.max(0, Math.min(last, tile.x));
		tile.y = Math.max(0, Math.min(last, tile.y));
		return tile;
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestProperty("User-Agent", "osmdroid");
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
