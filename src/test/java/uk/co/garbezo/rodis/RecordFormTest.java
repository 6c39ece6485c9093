/*
 * Robolectric tests of recordingSplitScreen, the form that adds or edits one sighting. They cover
 * saving and resetting, editing and deleting a stored record, GPS fixes from a shadow location
 * manager, and picking a point on a map activity or the tablet map pane. They also cover choosing
 * a species from search or a checklist, the date picker, values kept between forms, and the
 * options menu. Before each test a sample dictionary is installed, a file named Pond is stored,
 * and RecordingPrefs is seeded with a default species and grid reference, which a new form shows
 * on opening.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.Fenletia.Nbn.ChecklistDatabase;
import com.Fenletia.Nbn.ChecklistHeader;
import com.Fenletia.Nbn.GroupPreferences;
import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Nbn.UkTaxonSource;
import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.Osm.DraggableMarkerOverlay;
import com.android.internal.view.menu.MenuBuilder;

import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordFormTest {

	final Context context = RuntimeEnvironment.getApplication();
	final RecordingPreferences settings = new RecordingPreferences(context);
	final RecordingPrefs defaults = new RecordingPrefs(context);
	/**
	 * Id of the file stored before each test; openStoredRecord saves its sighting into it.
	 */
	int file;

	static recordingSplitScreen open(Intent intent) throws Exception {
		final recordingSplitScreen screen = Robolectric.buildActivity(recordingSplitScreen.class, intent).setup().get();
		// setup() alone does not leave the form loaded. Waiting until lastGridRef is set keeps
		// tests from reading fields before they are filled.
		RecordingLoopTest.waitFor(() -> screen.lastGridRef != null);
		return screen;
	}

	/** RecordingLoopTest.tapMap on the pane's map. */
	static void tap(MapView mapView, DraggableMarkerOverlay marker, GeoPoint point) {
		// Centring on the point puts it at the view's middle pixel. Drawing once into an
		// off-screen bitmap lays the map out at its real size.
		mapView.getController().setCenter(point);
		mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
		long now = SystemClock.uptimeMillis();
		// The tap-up at the view's centre lets the marker overlay turn that pixel back into the
		// point; the idle then runs the work the tap posts.
		marker.onSingleTapUp(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, mapView.getWidth() / 2f,
				mapView.getHeight() / 2f, 0), mapView);
		ShadowLooper.idleMainLooper();
	}

	static void select(recordingSplitScreen screen, String title) {
		// The options menu is built as the framework would build it, and each item whose title
		// matches is selected; a title with no match selects nothing.
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++)
			if (title.equals(menu.getItem(i).getTitle().toString()))
				screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
	}

	@Before
	public void fileAndBlackbirdDefaults() throws Exception {
		SampleDictionary.install(new UkTaxonSource(context, (byte) 0));
		file = NewFileTest.storeFile("Pond");
		// These keys, names, group G01 and grid reference SU1234 are what a new add form starts
		// with.
		defaults.setTaxon("NBNSYS0000000001");
		defaults.setScientificName("Turdus merula");
		defaults.setCommonName("Blackbird");
		defaults.setTaxonReporting("G01");
		defaults.setGridReference("SU1234", 51.5, -1.2);
	}

	/** A stored record opened for editing the way the records list opens it. */
	recordingSplitScreen openStoredRecord() throws Exception {
		// A sighting is saved to the test file, then the RecordedData list is opened and awaited
		// until it shows exactly that one row.
		new RecordDatabase(context, true).saveRecord(RecordDatabaseTest.sighting(file, "NBNSYS0000000001",
				"Turdus merula", "Blackbird", "G01", 10L), new ProgressCallback() {
					public void onProgress(long rowId) {}
					public void onFinished() {}
				});
		final RecordedData list = Robolectric.buildActivity(RecordedData.class).setup().get();
		RecordingLoopTest.waitFor(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 1);
		ListView rows = list.listView;
		// Tapping the row makes the list start the form, and that same intent is used to open it.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		return open(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void addSavesTheRecordAndResetsTheFormForTheNext() throws Exception {
		final recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		assertEquals("Blackbird", screen.commonNameText.getText().toString());
		// The common name comes from the seeded defaults; only abundance is typed before adding.
		screen.abundanceEdit.setText("2");
		SightingRecord added = screen.sightingRecord;
		screen.nextButton.performClick();
		RecordingLoopTest.waitFor(() -> "Record added".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Adding sets RESULT_OK but leaves the form open for the next record.
		assertFalse(screen.isFinishing());
		SightingRecord stored = new RecordDatabase(context, true).loadRecordsOrdered(context, "").get(0);
		assertEquals("2", stored.abundance);
		assertEquals("SU1234", stored.gridReference);
		// After the save the form holds a new SightingRecord with no id, and the abundance field
		// is emptied.
		assertTrue(screen.sightingRecord != added && screen.sightingRecord.id == null);
		assertEquals("", screen.abundanceEdit.getText().toString());
	}

	@Test
	public void editShowsTheStoredRecordAndSavesTheChange() throws Exception {
		recordingSplitScreen screen = openStoredRecord();
		// Edit mode relabels the button, and abundance "1" is the value
		// RecordDatabaseTest.sighting stores.
		assertEquals("Save edit", screen.nextButton.getText().toString());
		assertEquals("1", screen.abundanceEdit.getText().toString());
		screen.abundanceEdit.setText("7");
		screen.nextButton.performClick();
		// Unlike adding, saving an edit closes the form.
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("7", new RecordDatabase(context, true).getRecord(Integer.parseInt(screen.sightingRecord.id)).abundance);
	}

	@Test
	public void deleteAsksThenRemovesTheEditedRecord() throws Exception {
		recordingSplitScreen screen = openStoredRecord();
		// The delete button asks first; the test confirms and idles so the removal runs before the
		// checks.
		screen.findViewById(R.id.locationDelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Recorded Data", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(0, new RecordDatabase(context, true).loadRecordsOrdered(context, "").size());
	}

	/**
	 * The fix sits near 51.5007, -0.1246 and is stamped with the current wall-clock and
	 * elapsed-realtime times, so each call gives a fresh fix.
	 */
	static Location fix(float accuracy) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5007);
		fix.setLongitude(-0.1246);
		fix.setAccuracy(accuracy);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return fix;
	}

	@Test
	public void gpsFillsTheLocationShowsSatellitesAndStopsOnceAccurate() throws Exception {
		// With auto turn-off on, an accurate enough fix is expected to switch GPS off.
		settings.setBooleanSetting("AutoTurnOffGpsOnceAcquired", true);
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		// The shadow behind the location service is what lets the test send fixes and satellite
		// counts.
		ShadowGpsStatusLocationManager gps = Shadow.extract(screen.getSystemService(Context.LOCATION_SERVICE));
		// Turning GPS on stores RecordingGPS and shows a waiting message until a fix arrives.
		screen.gpsToggle.performClick();
		assertTrue(settings.getBooleanSetting("RecordingGPS"));
		assertEquals("Awaiting GPS Fix", screen.gridRefText.getText().toString());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		gps.simulateLocation(fix(25f));
		ShadowLooper.idleMainLooper();
		// A 25 m fix converts to a grid reference starting TQ3026 and fills the record's latitude.
		assertTrue(screen.gridRefText.getText().toString().replace(" ", "").startsWith("TQ3026"));
		assertEquals(51.5007, screen.sightingRecord.latitude, 1e-6);
		// The arguments are 8 in view and 5 in use, and the title shows them after the 25.0 m
		// accuracy.
		gps.simulateSatellites(8, 5);
		assertEquals("Accu. 25.0m 5 in use 8 in view", screen.getTitle().toString());
		// a long press keeps GPS on for this screen even once accurate
		screen.gpsToggle.performLongClick();
		assertEquals("Temporary DISABLE automatic GPS turn off on acquired", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		gps.simulateLocation(fix(5f));
		ShadowLooper.idleMainLooper();
		assertTrue(screen.gpsToggle.isChecked());
		// A second long press restores auto turn-off. The next 5 m fix unchecks the toggle, sets
		// the acquired title and clears RecordingGPS.
		screen.gpsToggle.performLongClick();
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		gps.simulateLocation(fix(5f));
		ShadowLooper.idleMainLooper();
		assertFalse(screen.gpsToggle.isChecked());
		assertEquals("Accurate GPS acquired", screen.getTitle().toString());
		assertFalse(settings.getBooleanSetting("RecordingGPS"));
	}

	@Test
	public void gpsLeftOnListensAgainOnTheNextAddForm() throws Exception {
		// With RecordingGPS already stored as on, the form opens with GPS checked and takes a fix
		// without a tap.
		settings.setBooleanSetting("RecordingGPS", true);
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		assertTrue(screen.gpsToggle.isChecked());
		ShadowGpsStatusLocationManager gps = Shadow.extract(screen.getSystemService(Context.LOCATION_SERVICE));
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		gps.simulateLocation(fix(25f));
		ShadowLooper.idleMainLooper();
		assertTrue(screen.gridRefText.getText().toString().startsWith("TQ"));
	}

	@Test
	public void thePointPickedOnTheMapComesBackIntoTheRecord() throws Exception {
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		// The map button starts the map activity for result with request code 1; that activity is
		// then opened from the same intent.
		screen.mapButton.performClick();
		ShadowActivity.IntentForResult toMap = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(1, toMap.requestCode);
		GBRmapView map = RecordingLoopTest.openMap(toMap.intent);
		RecordingLoopTest.tapMap(map, new GeoPoint(51.5007, -0.1246));
		map.findViewById(R.id.btnMapInsert).performClick();
		// The map's result code is handed back to the form, which copies the map's status text and
		// the point into the record.
		shadowOf(screen).receiveResult(toMap.intent, shadowOf(map).getResultCode(), null);
		assertEquals(map.statusText.getText().toString(), screen.gridRefText.getText().toString());
		assertTrue(screen.sightingRecord.gridReference.replace(" ", "").startsWith("TQ3026"));
		// The tolerance is 1e-4 here, wider than the 1e-6 used for a direct GPS fix.
		assertEquals(51.5007, screen.sightingRecord.latitude, 1e-4);
	}

	@Test
	public void speciesIsChosenFromSearchOrChecklistAndCleared() throws Exception {
		// With an empty default taxon key the form opens without a known species; Clear empties
		// the common name.
		defaults.setTaxon("");
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		screen.clearButton.performClick();
		assertEquals("", screen.commonNameText.getText().toString());
		screen.locationSearchButton.performClick();
		ShadowActivity.IntentForResult toSearch = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(GBRsearch.class.getName(), toSearch.intent.getComponent().getClassName());
		TaxonPreferences picked = new TaxonPreferences(context);
		picked.setTaxon("NBNSYS0000000011");
		picked.setScientificName("Bufo bufo");
		picked.setCommonName("Common Toad");
		picked.setGroup("G03");
		// The search result reaches the form through TaxonPreferences, since the returned intent
		// is null.
		shadowOf(screen).receiveResult(toSearch.intent, Activity.RESULT_OK, null);
		assertEquals("Common Toad", screen.commonNameText.getText().toString());
		assertEquals("NBNSYS0000000011", screen.sightingRecord.taxonVersionKey);
		screen.clearButton.performClick();
		// Clear empties the record's taxon key and also the common name kept in TaxonPreferences.
		assertEquals("", screen.sightingRecord.taxonVersionKey);
		assertEquals("", picked.getCommonName());

		ChecklistHeader garden = new ChecklistHeader(0, "Garden");
		// The header's id is taken from the insert and the header is saved as the current
		// checklist, so Use Checklist has one to use.
		garden.checklistId = (int) new ChecklistDatabase(context).insertHeader(garden);
		new GroupPreferences(context).saveChecklist(garden);
		screen = open(new Intent(Intent.ACTION_INSERT));
		select(screen, "Use Checklist");
		assertTrue(screen.checklistMode);
		// In checklist mode the species search button is hidden and the group button opens the
		// search with IS_CHECKLIST set.
		assertEquals(View.GONE, screen.locationSearchButton.getVisibility());
		screen.groupSearchButton.performClick();
		toSearch = shadowOf(screen).getNextStartedActivityForResult();
		assertTrue(toSearch.intent.getBooleanExtra("IS_CHECKLIST", false));
		// The checklist result count of 3 is stored before the result returns. The form then shows
		// the checklist name in the common-name field and the count in the scientific-name field.
		new GroupPreferences(context).saveChecklistResult(3);
		shadowOf(screen).receiveResult(toSearch.intent, Activity.RESULT_OK, null);
		assertEquals("Garden", screen.commonNameText.getText().toString());
		assertEquals("3 Records Added", screen.scientificNameText.getText().toString());
	}

	@Test
	public void aSpeciesWithoutACommonNameIsTakenFromTheFormsSearchAndSaved() throws Exception {
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		screen.locationSearchButton.performClick();
		ShadowActivity.IntentForResult toSearch = shadowOf(screen).getNextStartedActivityForResult();
		// The real search screen is driven: group 0, the text "taraxacum", then the first row.
		ActivityController<GBRsearch> search = GBRsearchTest.open(toSearch.intent);
		search.get().groupSpinner.setSelection(0);
		ShadowLooper.idleMainLooper();
		GBRsearchTest.search(search, "taraxacum");
		search.get().listView.performItemClick(null, 0, 0);
		shadowOf(screen).receiveResult(toSearch.intent, Activity.RESULT_OK, null);
		assertEquals("Taraxacum officinale", screen.scientificNameText.getText().toString());
		// The chosen species has no common name, yet the record still saves under its scientific
		// name.
		assertEquals("", screen.commonNameText.getText().toString());
		screen.nextButton.performClick();
		RecordingLoopTest.waitFor(() -> "Record added".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Taraxacum officinale", new RecordDatabase(context, true).loadRecordsOrdered(context, "").get(0).scientificName);
	}

	static DatePickerDialog pickDate(recordingSplitScreen screen, int year, int month, int day) {
		// A touch-up on the date field opens the picker. Months are zero-based as in
		// GregorianCalendar, so 4 is the fifth month.
		screen.dateEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return picker;
	}

	@Test
	public void aPastDateIsTakenAndAFutureOneRefused() throws Exception {
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		pickDate(screen, 2024, 4, 3);
		long picked = new GregorianCalendar(2024, 4, 3).getTimeInMillis();
		// The picked day is stored as local midnight in milliseconds and shown through formatDate.
		assertEquals(picked, screen.sightingRecord.date.longValue());
		assertEquals(settings.formatDate(picked), screen.dateEdit.getText().toString());
		// The same day is remembered in RecordingLastUsedDate in encodeDate's form.
		assertEquals(RecordingPreferences.encodeDate(2024, 4, 3), settings.getIntSetting("RecordingLastUsedDate"));
		// January 1 of next year is in the future, so it is refused with a toast and the earlier
		// date stays.
		pickDate(screen, screen.cal.get(GregorianCalendar.YEAR) + 1, 0, 1);
		assertEquals("Bad date!", ShadowToast.getTextOfLatestToast());
		assertEquals(picked, screen.sightingRecord.date.longValue());
	}

	@Test
	public void keptValuesAreStoredAndRestoredOnTheNextForm() throws Exception {
		defaults.setRecorder("Ann");
		defaults.setAbundance("4");
		defaults.setDate(1000L);
		// Keep flags are on for recorder and date and off for abundance, so only the first two are
		// restored when the form opens.
		settings.setBooleanSetting("RecordingPrefsSaveRecorder", true);
		settings.setBooleanSetting("RecordingPrefsSaveDate", true);
		settings.setIntSetting("RecordingLastUsedDate", RecordingPreferences.encodeDate(2024, 4, 3));
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		assertTrue(((CheckBox) screen.findViewById(R.id.recorderCheckBox)).isChecked());
		assertEquals("Ann", screen.recorderEdit.getText().toString());
		assertEquals("", screen.abundanceEdit.getText().toString());
		long kept = new GregorianCalendar(2024, 4, 3).getTimeInMillis();
		// The restored date comes from RecordingLastUsedDate, not from the 1000L date in
		// RecordingPrefs.
		assertEquals(kept, screen.sightingRecord.date.longValue());
		assertEquals(settings.formatDate(kept), screen.dateEdit.getText().toString());
		CheckBox abundance = (CheckBox) screen.findViewById(R.id.abundanceCheckBox);
		// Ticking the abundance box stores its keep flag and fills in the kept value of 4.
		abundance.performClick();
		assertTrue(settings.getBooleanSetting("RecordingPrefsSaveAbundance"));
		assertEquals("4", screen.abundanceEdit.getText().toString());
	}

	@Test
	public void backWhileAddingAsksBeforeClosing() throws Exception {
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		// A full back press, key down then key up, asks before closing instead of finishing at
		// once.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Stop Recording?", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletMapPaneSetsTheLocationFromTheMarker() throws Exception {
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		// The large landscape layout shows the map pane and hides the separate map button.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.mapLL).getVisibility());
		assertEquals(View.GONE, screen.mapButton.getVisibility());
		// Tiles are kept off the network, and the looper is advanced one second so the pane can
		// settle before the tap.
		screen.mapView.setUseDataConnection(false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		tap(screen.mapView, screen.dragOverlay, new GeoPoint(51.5007, -0.1246));
		assertTrue(screen.sightingRecord.gridReference.replace(" ", "").startsWith("TQ3026"));
		// A marker tap fills the record's grid reference and shows the same text in the form and
		// the pane.
		assertEquals(screen.gridRefText.getText().toString(), screen.gridReferenceText.getText().toString());
		screen.findViewById(R.id.btnMyLocation).performClick();
		// With no fix yet, the my-location button only shows a waiting toast.
		assertEquals("Waiting for GPS fix", ShadowToast.getTextOfLatestToast());
		int zoom = screen.mapView.getZoomLevel();
		((ZoomControls) screen.findViewById(R.id.zoomControls)).getChildAt(0).performClick();
		assertEquals(zoom - 1, screen.mapView.getZoomLevel());
		screen.findViewById(R.id.btnChangeMap).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Choosing the second map type in the dialog switches the pane to the tile source with the
		// name checked here.
		assertEquals("MS_MAP_HYBRID", screen.mapView.getTileProvider().getTileSource().name());
	}

	@Test
	public void menuOpensPhotosAudioAndRecordsOfTheNewRecord() throws Exception {
		recordingSplitScreen screen = open(new Intent(Intent.ACTION_INSERT));
		select(screen, "View Photos");
		assertEquals(ImageGallery.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// For a record not yet saved the media screens get entry mode 1 and record id 0.
		assertEquals(1, new MediaPrefs(context).getEntryMode());
		assertEquals(0L, new MediaPrefs(context).getRecordId().longValue());
		select(screen, "View Audio Clips");
		assertEquals(AudioList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		select(screen, "View records");
		assertEquals(RecordedData.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Selecting the three items started exactly three activities.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// an edited record hands its own file and record to the media screens
		screen = openStoredRecord();
		select(screen, "View Audio Clips");
		assertEquals(AudioList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// For an edited record, entry mode 2 and the record's own id are passed instead.
		assertEquals(2, new MediaPrefs(context).getEntryMode());
		assertEquals(Long.parseLong(screen.sightingRecord.id), new MediaPrefs(context).getRecordId().longValue());
	}
}
