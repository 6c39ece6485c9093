package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Osm.MapTileSources;
import com.Fenletia.Nbn.UkTaxonSource;
import com.android.internal.view.menu.MenuBuilder;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Test
	public void recordFormPicksItsLocationOnTheMap() throws Exception {
		SampleDictionary.install(new UkTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
		NewFileTest.storeFile("Pond");
		final recordingSplitScreen screen = RecordFormTest.open(Intent.ACTION_INSERT);
		screen.findViewById(R.id.locationMap).performClick();
		Intent toMap = shadowOf(screen).getNextStartedActivity();

		GBRmapView map = RecordingLoopTest.openMap(toMap);
		assertEquals(2, map.mode);
		RecordingLoopTest.tapMap(map, new GeoPoint(51.5007, -0.1246));
		assertEquals("TQ30267964", new LocationPrefs(map).loadLocation().gridReference);
		map.findViewById(R.id.btnMapInsert).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		assertTrue(map.isFinishing());

		shadowOf(screen).receiveResult(toMap, Activity.RESULT_OK, null);
		assertEquals("TQ30267964", screen.gridRefText.getText().toString());
		assertEquals(51.5007, screen.sightingRecord.latitude, 0.0001);
	}

	@Test
	public void downloadMapsCountsTheTilesOfTheShownArea() throws Exception {
		GBRmapView map = RecordingLoopTest.openMap(new Intent(Intent.ACTION_VIEW));
		RecordingLoopTest.tapMap(map, new GeoPoint(51.5007, -0.1246));
		MenuBuilder menu = new MenuBuilder(map);
		map.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++)
			if ("Download maps".equals(menu.getItem(i).getTitle().toString()))
				map.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
		Intent toDownloader = shadowOf(map).getNextStartedActivity();
		assertTrue(toDownloader.hasExtra("boundingBox"));

		final ViewTileDownloader downloader = Robolectric.buildActivity(ViewTileDownloader.class, toDownloader).setup().get();
		downloader.mapView.setUseDataConnection(false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		RecordingLoopTest.waitFor(() -> downloader.statusText.getText().toString().endsWith(" tiles"));
		assertTrue(downloader.tileCount > 0);
		assertTrue(downloader.northLat > 51.5 && downloader.southLat < 51.5);

		downloader.postStatus("Pan and zoom map to download area");
		ShadowLooper.idleMainLooper();
		assertEquals("Pan and zoom map to download area", downloader.statusText.getText().toString());
		assertTrue(downloader.downloadButton.isEnabled());
	}

	@Test
	public void usgsTilesAskForTheirOwnArea() {
		// tile 511,340 at zoom 10 holds Westminster
		String url = MapTileSources.usgsSource.getTileURLString(new MapTile(10, 511, 340));
		String[] box = url.replaceAll(".*BBOX=([^&]*)&.*", "$1").split(",");
		assertTrue(Double.parseDouble(box[0]) < -0.1246 && -0.1246 < Double.parseDouble(box[2]));
		assertTrue(Double.parseDouble(box[1]) < 51.5007 && 51.5007 < Double.parseDouble(box[3]));
	}

	@Test
	public void recordsMapShowsTheFilesRecordsAndItsBubbleOpensOneForEditing() throws Exception {
		SampleDictionary.install(new UkTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
		int other = NewFileTest.storeFile("Lake");
		int file = NewFileTest.storeFile("Pond");
		RecordDatabase database = new RecordDatabase(RuntimeEnvironment.getApplication(), false);
		database.openDatabase();
		RecordedDataTest.store(database, file, "1", "Turdus merula", "Blackbird", "G01", 10L);
		RecordedDataTest.store(database, other, "2", "Bufo bufo", "Common toad", "G03", 30L);
		database.closeDatabase();
		// the file list's current file is the other one: the map takes the one it is given
		new FilePrefs(RuntimeEnvironment.getApplication()).setId(other);

		final ViewMapRecords map = Robolectric.buildActivity(ViewMapRecords.class,
				new Intent().putExtra("FileId", file)).setup().get();
		map.mapView.setUseDataConnection(false);
		RecordingLoopTest.waitFor(() -> map.mapView.getOverlays().contains(map.recordAdapter));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, map.recordAdapter.size());
		assertEquals(16, map.mapView.getZoomLevel());
		assertEquals(51500000, map.mapView.getMapCenter().getLatitudeE6(), 1000);

		map.recordAdapter.showBubbleOnItem(0, map.mapView);
		map.mapView.findViewById(R.id.bubble_moreinfo).performClick();
		assertEquals("1", new RecordingPrefs(map).getId());
		assertEquals(recordingSplitScreen.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}
}
