package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.Fenletia.Settings.RecordingPreferences;

import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.UkTaxonSource;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordFormTest {

	int file;

	@Before
	public void storeARecord() throws Exception {
		SampleDictionary.install(new UkTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
		file = NewFileTest.storeFile("Pond");
		RecordDatabase database = new RecordDatabase(RuntimeEnvironment.getApplication(), false);
		database.openDatabase();
		database.insertRecord(new SightingRecord(file, "NBNSYS0000000001", "Turdus merula", "Blackbird", 1L, "Garden",
				"TQ3079", 51.5, -0.12, "Male", "1", "Me", "Field", "", "G01", "5", 2L));
		database.closeDatabase();
	}

	static recordingSplitScreen open(String action) throws Exception {
		final recordingSplitScreen screen = Robolectric
				.buildActivity(recordingSplitScreen.class, new Intent(action)).setup().get();
		RecordingLoopTest.waitFor(() -> screen.sightingRecord != null && screen.dateEdit.getText().length() > 0);
		return screen;
	}

	@Test
	public void editShowsTheStoredRecordSavesItThenDeletesIt() throws Exception {
		// the records list hands the record over by its id
		new RecordingPrefs(RuntimeEnvironment.getApplication()).setId("5");
		recordingSplitScreen screen = open("ACTION_EDIT");
		assertEquals("Garden", screen.locationEdit.getText().toString());
		assertEquals("Save edit", screen.nextButton.getText().toString());
		screen.abundanceEdit.setText("3");
		screen.nextButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		RecordDatabase database = new RecordDatabase(screen, true);
		assertEquals("3", database.getRecord(5).abundance);

		screen = open("ACTION_EDIT");
		screen.findViewById(R.id.locationDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
		assertEquals(0, database.loadRecordsOrdered(screen, "").size());
	}

	@Test
	public void addingRefusesAFutureDateAndAsksBeforeLeaving() throws Exception {
		recordingSplitScreen screen = open(Intent.ACTION_INSERT);
		long now = SystemClock.uptimeMillis();
		screen.dateEdit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Bad date!", ShadowToast.getTextOfLatestToast());

		screen.dateEdit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2020, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(new java.util.GregorianCalendar(2020, 4, 17).getTimeInMillis(), screen.sightingRecord.date.longValue());

		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Stop Recording?", shadowOf(stop).getTitle().toString());
		assertFalse(screen.isFinishing());
		stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void gpsFillsTheLocationAndSatellitesAndStopsOnceAccurate() throws Exception {
		new RecordingPreferences(RuntimeEnvironment.getApplication()).setBooleanSetting("AutoTurnOffGpsOnceAcquired", true);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ShadowGpsStatusLocationManager gps = (ShadowGpsStatusLocationManager) Shadow.extract(locations);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		recordingSplitScreen screen = open(Intent.ACTION_INSERT);
		screen.gpsToggle.performClick();
		assertTrue(new RecordingPreferences(screen).getBooleanSetting("RecordingGPS"));

		gps.simulateSatellites(8, 5);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5007);
		fix.setLongitude(-0.1246);
		fix.setAccuracy(25);
		gps.simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		assertEquals("TQ30267964", screen.gridRefText.getText().toString());
		assertEquals("TQ30267964", screen.sightingRecord.gridReference);
		assertEquals("Accu. 25.0m 5 in use 8 in view", screen.getTitle().toString());
		assertTrue(screen.gpsToggle.isChecked());

		// the next fix comes after the refresh interval
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		fix = new Location(fix);
		fix.setAccuracy(5);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps.simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		assertFalse(screen.gpsToggle.isChecked());
		assertEquals("Accurate GPS acquired", screen.getTitle().toString());
	}
}
