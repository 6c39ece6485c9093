/*
 * Drives the recording loop end to end under Robolectric. A species picked in the search screen
 * travels by intent to the map, and a tap on the map fixes a grid reference. The insert button
 * then opens the record form, whose saved record is read back from the database and shown by the
 * record list. Each screen is built from the intent its predecessor started, so the steps must run
 * in this order. Two more tests check that dragging the marker does not shift the next tap's
 * position, and that the compass registers its sensor listener again when the map window regains
 * focus.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ListView;

import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.UkTaxonSource;
import com.Fenletia.Osm.CompassLocationOverlay;
import com.android.internal.view.menu.MenuBuilder;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordingLoopTest {

	/** Runs the main looper until the condition holds (tasks run on background threads). */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls up to 300 times with 20 ms sleeps, about 6 seconds in all; the final assertTrue
		// turns a timeout into a failure rather than a silent pass.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	static GBRmapView openMap(Intent intent) {
		GBRmapView map = Robolectric.buildActivity(GBRmapView.class, intent).setup().get();
		// With the data connection off, the map does not fetch tiles over the network during the
		// test.
		map.mapView.setUseDataConnection(false);
		// One second of looper time lets layout and posts queued during setup run before the map
		// is used.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return map;
	}

	/** A tap on the middle of the map, where the user moved the map to. */
	static void tapMap(GBRmapView map, GeoPoint point) {
		map.mapController.setCenter(point);
		// the map redraws before the finger comes down: that is when it takes its new projection
		map.mapView.draw(new Canvas(Bitmap.createBitmap(map.mapView.getWidth(), map.mapView.getHeight(), Bitmap.Config.ARGB_8888)));
		long now = SystemClock.uptimeMillis();
		// The tap goes at the view's centre, where setCenter put the point, so the overlay
		// resolves it back to that GeoPoint.
		MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.mapView.getWidth() / 2f,
				map.mapView.getHeight() / 2f, 0);
		// The overlay is called directly, bypassing the view's gesture detection.
		map.dragOverlay.onSingleTapUp(tap, map.mapView);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void speciesPickedPlacedOnTheMapIsSavedAndListed() throws Exception {
		// The sample dictionary gives the "turdus" search something to find, and storeFile creates
		// the file whose id the saved record must carry.
		SampleDictionary.install(new UkTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
		int file = NewFileTest.storeFile("Pond");

		// search the sample dictionary and pick the blackbird
		ActivityController<GBRsearch> searchController = Robolectric.buildActivity(GBRsearch.class).setup();
		ShadowLooper.idleMainLooper();
		GBRsearch search = searchController.get();
		GBRsearchTest.search(searchController, "turdus");
		ListView results = search.listView;
		int row = 0;
		// Scans the adapter for the blackbird row; if that row is missing, getItem eventually runs
		// past the end and the test fails.
		while (!"Turdus merula".equals(((com.Fenletia.Nbn.TaxonRecord) results.getAdapter().getItem(row)).scientificName))
			row++;
		results.performItemClick(results.getAdapter().getView(row, null, results), row, row);
		Intent toMap = shadowOf(search).getNextStartedActivity();
		assertEquals(GBRmapView.class.getName(), toMap.getComponent().getClassName());
		// Picking a species finishes the search screen, so the map replaces it.
		assertTrue(search.isFinishing());

		// place it on the map, then add the record
		GBRmapView map = openMap(toMap);
		tapMap(map, new GeoPoint(51.5007, -0.1246));
		assertEquals("TQ30267964", map.statusText.getText().toString());
		map.findViewById(R.id.btnMapInsert).performClick();
		Intent toRecord = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, toRecord.getAction());

		final recordingSplitScreen screen = Robolectric.buildActivity(recordingSplitScreen.class, toRecord).setup().get();
		// The form loads its record off the main thread; the common name appearing shows that the
		// taxon picked in the search reached the form.
		waitFor(() -> screen.sightingRecord != null && "Blackbird".equals(screen.commonNameText.getText().toString()));
		screen.abundanceEdit.setText("2");
		screen.nextButton.performClick();
		waitFor(() -> "Record added".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// A fresh database instance reads back what was persisted rather than the form's in-memory
		// state.
		RecordList stored = new RecordDatabase(screen, true).loadRecordsOrdered(screen, "");
		assertEquals(1, stored.size());
		SightingRecord record = stored.get(0);
		assertEquals(file, record.fileId);
		assertEquals("Turdus merula", record.scientificName);
		assertEquals("NBNSYS0000000001", record.taxonVersionKey);
		assertEquals("TQ30267964", record.gridReference);
		assertEquals(51.5007, record.latitude, 0.0001);
		assertEquals("2", record.abundance);
		// today, as the form sets it
		assertEquals(new GregorianCalendar(screen.cal.get(Calendar.YEAR), screen.cal.get(Calendar.MONTH),
				screen.cal.get(Calendar.DAY_OF_MONTH)).getTimeInMillis(), record.date.longValue());

		// the records of the file list it
		MenuBuilder menu = new MenuBuilder(screen);
		// The options menu is built into a MenuBuilder and its item is found by title; if no title
		// matched, no activity would start and toList would be null.
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++)
			if ("View records".equals(menu.getItem(i).getTitle().toString()))
				screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
		Intent toList = shadowOf(screen).getNextStartedActivity();
		final RecordedData list = Robolectric.buildActivity(RecordedData.class, toList).setup().get();
		// The list loads off the main thread, so this waits until its adapter holds the one
		// record.
		waitFor(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 1);
		assertEquals("Turdus merula", list.adapter.getRecord(0).scientificName);
	}

	@Test
	public void aTapAfterADragPutsTheMarkerOnTheTappedSpot() {
		GBRmapView map = openMap(new Intent(RuntimeEnvironment.getApplication(), GBRmapView.class));
		tapMap(map, new GeoPoint(51.5007, -0.1246));
		// the marker is taken 15 pixels right of and 30 above its point, and let go there
		float x = map.mapView.getWidth() / 2f + 15, y = map.mapView.getHeight() / 2f - 30;
		long now = SystemClock.uptimeMillis();
		// The overlay must claim the down event by returning true, which shows the touch landed on
		// the marker.
		assertTrue(map.dragOverlay.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0), map.mapView));
		map.dragOverlay.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0), map.mapView);
		// The same spot is tapped again; a drag offset left behind would give a different grid
		// reference.
		tapMap(map, new GeoPoint(51.5007, -0.1246));
		assertEquals("TQ30267964", map.statusText.getText().toString());
	}

	@Test
	public void theCompassListensAgainAfterTheMapLostFocus() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's SensorManager has no sensors by default; adding an orientation sensor
		// gives the compass one to register with.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		ActivityController<GBRmapView> controller = Robolectric.buildActivity(GBRmapView.class).setup();
		CompassLocationOverlay compass = controller.get().myLocationOverlay;
		// a dialog takes the focus while the phone turns
		controller.windowFocusChanged(false);
		// A reading arrives while the window is unfocused, between the focus loss and its return.
		compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { 90, 0, 0 }).setTimestamp(1).build());
		controller.windowFocusChanged(true);
		// After focus returns, the compass must be enabled and its listener registered with the
		// sensor manager again.
		assertTrue(compass.isCompassEnabled());
		assertTrue(shadowOf(sensors).hasListener(compass.mSensorListener));
	}
}
