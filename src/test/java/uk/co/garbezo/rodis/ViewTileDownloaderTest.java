/*
 * Tests the offline tile downloader: choosing a map style, blocking a new download while an
 * earlier one is flagged as running, and counting and downloading the visible area from a
 * StandInServer started in the test. The screen counts the tiles of its visible box off the main
 * thread and shows "<n> tiles". The download button stays off while the preferences say a download
 * is running. Tests poll with idleUntil because counting and downloading finish on other threads.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;

import com.Fenletia.Osm.MapTileSources;
import com.Fenletia.Settings.RecordingPreferences;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.util.Mercator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.gpsgridreference.OfflineMapTilePackager.TilePackager;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ViewTileDownloaderTest {

	/** Runs the main looper until the condition holds (counting and downloading run on threads). */
	static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Up to 1000 polls of 10 ms, about 10 seconds, before the final assertion fails.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	/** The downloader opened on a small area near Big Ben, laid out and zoomed to it. */
	static ViewTileDownloader open() {
		// BoundingBoxE6 takes north, east, south and west in degrees; the cast picks the
		// Parcelable overload of putExtra.
		Intent intent = new Intent().putExtra("boundingBox", (android.os.Parcelable) new BoundingBoxE6(51.502, -0.123, 51.500, -0.126));
		ActivityController<ViewTileDownloader> controller = Robolectric.buildActivity(ViewTileDownloader.class, intent).create();
		// The data connection goes off before start and resume so that no tiles are fetched from
		// the network.
		controller.get().mapView.setUseDataConnection(false);
		controller.start().resume().visible();
		// 600 ms of looper time for layout and zooming to the box.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return controller.get();
	}

	@Test
	public void mapStyleIsStoredAndUsgsTilesAskForTheirOwnBox() {
		ViewTileDownloader downloader = open();
		downloader.findViewById(R.id.btnGpsOsmMapMode).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// List item 3 is the style that the assertions below expect to be USGS.
		shadowOf(dialog).clickOnItem(3);

		// The choice is stored as "USGS" under MapSource, and both the live map and a fresh
		// RecordingPreferences return the same source object.
		assertEquals("USGS", downloader.getSharedPreferences("RecordingPrefs", 0).getString("MapSource", null));
		assertEquals(MapTileSources.usgsSource, downloader.mapView.getTileProvider().getTileSource());
		assertEquals(MapTileSources.usgsSource, new RecordingPreferences(downloader).getMapSource());
		// Tile x 1 (column), y 0 (row) at zoom 1 is the north-east quarter of the world.
		assertTrue(MapTileSources.usgsSource.getTileURLString(new MapTile(1, 1, 0)).contains("&BBOX=0.0,0.0,180.0,85.0511"));
	}

	@Test
	public void aDownloadStillRunningKeepsTheButtonOffUntilTheFlagIsCleared() throws Exception {
		// With the download-free flag false before opening, the screen acts as if an earlier
		// download were still running.
		new RecordingPreferences(org.robolectric.RuntimeEnvironment.getApplication()).setMapDownloadFree(false);
		final ViewTileDownloader downloader = open();
		// A positive count shows that counting ran, yet the button must stay off.
		idleUntil(() -> downloader.tileCount > 0);
		assertEquals("Please wait until previous download finish.", downloader.statusText.getText().toString());
		assertFalse(downloader.downloadButton.isEnabled());

		new RecordingPreferences(downloader).setMapDownloadFree(true);
		// A pan follows the cleared flag, and after it the button must come back on.
		downloader.mapView.getController().setCenter(new org.osmdroid.util.GeoPoint(51.51, -0.13));
		idleUntil(() -> downloader.downloadButton.isEnabled());
	}

	@Test
	public void pannedAreaIsCountedAndDownloadedFromTheTileServer() throws Exception {
		// Port 0 lets the server take any free port; the finally block stops it even when an
		// assertion fails.
		StandInServer server = StandInServer.start(0);
		try {
			final ViewTileDownloader downloader = open();
			// Waits for the first count, shown as text ending in " tiles".
			idleUntil(() -> downloader.statusText.getText().toString().endsWith(" tiles"));
			downloader.mapView.getController().setCenter(new org.osmdroid.util.GeoPoint(51.51, -0.13));
			BoundingBoxE6 area = downloader.mapView.getBoundingBox();
			// The expected count is computed at zoom 18 over the panned view's box, with E6 values
			// divided by 1E6 to get degrees.
			final int count = TilePackager.countTiles(18, area.getLatNorthE6() / 1E6, area.getLatSouthE6() / 1E6,
					area.getLonEastE6() / 1E6, area.getLonWestE6() / 1E6);
			idleUntil(() -> (count + " tiles").equals(downloader.statusText.getText().toString()));
			// The count must be between 1 and 3000, with the button enabled.
			assertTrue(count > 0 && count <= 3000 && downloader.downloadButton.isEnabled());

			downloader.downloadButton.performClick();
			// The button turns off as soon as the click starts the download.
			assertFalse(downloader.downloadButton.isEnabled());
			NotificationManager notifications = (NotificationManager) downloader.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(1, shadowOf(notifications).size());
			// Completion shows as the flag being free again, notification 2 present and the button
			// back on.
			idleUntil(() -> new RecordingPreferences(downloader).isMapDownloadFree()
					&& shadowOf(notifications).getNotification(2) != null && downloader.downloadButton.isEnabled());

			assertEquals(count + " of " + count + " tiles downloaded", shadowOf(downloader.progressDialog).getTitle().toString());
			assertEquals(100, downloader.progressDialog.getProgress());
			// After completion there is still only one notification.
			assertEquals(1, shadowOf(notifications).size());
			assertEquals("Download successful", shadowOf(shadowOf(notifications).getNotification(2)).getContentTitle());
			// Projecting the centre at zoom 18 gives the tile's x and y; that tile must be on disk
			// under Mapnik/18/x/y.png.tile.
			Point centre = Mercator.projectGeoPoint(51.51, -0.13, 18, null);
			assertTrue(new File(OpenStreetMapTileProviderConstants.TILE_PATH_BASE, "Mapnik/18/" + centre.x + "/" + centre.y + ".png.tile").isFile());
		} finally {
			server.stop();
		}
	}
}
