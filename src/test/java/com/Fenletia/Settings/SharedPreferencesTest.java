/*
 * Robolectric tests of the settings screen and of the crash capture it shares with FileList.
 * change writes a value straight into the default shared preferences, and the tests then read the
 * copy seen through RecordingPreferences. click runs a preference's click listener and returns the
 * next activity it started. The crash tests swap the default uncaught exception handler and put
 * the host's handler back afterwards, so the order of set-up and restore matters.
 */
package com.Fenletia.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.Fenletia.Nbn.CustomList;
import com.Fenletia.Nbn.ViewTaxonDatabaseDownloader;
import com.Fenletia.coords.CoordinateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.garbezo.rodis.FileList;
import uk.co.garbezo.rodis.GBRsearch;
import uk.co.garbezo.rodis.ViewCoordinateSystemSelector;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own settings screen
	 * and recording store.
	 */
	SharedPreferences settings = Robolectric.buildActivity(SharedPreferences.class).setup().get();
	RecordingPreferences recording = new RecordingPreferences(settings);

	void change(String key, String value) {
		// commit writes before returning, and each test reads the copied value right after the
		// call.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().putString(key, value).commit();
	}

	Intent click(String key) {
		Preference preference = settings.findPreference(key);
		// The listener is called directly rather than through a view click; a preference without
		// one would throw here.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void aChangeIsCopiedIntoTheRecordingStoreWithItsSummary() {
		change("CoordinateSystem", "LAT_LON_OR_X_Y");
		assertEquals(CoordinateFormat.LAT_LON_OR_X_Y, recording.getCoordinateType());
		assertEquals("Selected coordinate system: Latitude / longitude (decimal)", settings.findPreference("CoordinateSystem").getSummary());
		// Latitude/longitude disables the precision setting and enables datum support, and
		// switching back to OSGB grid references enables precision again.
		assertFalse(settings.findPreference("CoordinatePrecision").isEnabled());
		assertTrue(settings.findPreference("SupportDatums").isEnabled());

		change("CoordinateSystem", "OSGB_GRID_REF");
		change("CoordinatePrecision", "6");
		assertEquals(6, recording.getCoordinatePrecision());
		assertEquals("Selected precision: 6", settings.findPreference("CoordinatePrecision").getSummary());
		assertTrue(settings.findPreference("CoordinatePrecision").isEnabled());
		change("GpsRefreshInterval", "10");
		assertEquals(10, recording.getGpsRefreshInterval());
	}

	@Test
	public void eachLinkOpensItsScreenAndClearingTheMapErrorFreesTheDownloader() {
		// BuildChecklist is checked by its IS_CHECKLIST extra, the other links by their target
		// class.
		assertTrue(click("BuildChecklist").getBooleanExtra("IS_CHECKLIST", false));
		assertEquals(CustomList.class.getName(), click("BuildCustomSpeciesList").getComponent().getClassName());
		assertEquals(GBRsearch.class.getName(), click("ImportCustomSpeciesList").getComponent().getClassName());
		assertEquals(ViewTaxonDatabaseDownloader.class.getName(), click("DownloadGlobalSpeciesList").getComponent().getClassName());
		assertEquals(ViewCoordinateSystemSelector.class.getName(), click("SupportDatums").getComponent().getClassName());
		click("ContactInfo");
		// ContactInfo opens a dialog instead of a screen, titled with the contact_title string.
		assertEquals(settings.getString(uk.co.garbezo.rodis.R.string.contact_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// The flag is set false first so that the click can be seen to set it back to true.
		recording.setMapDownloadFree(false);
		click("ClearMapDownloadError");
		assertTrue(recording.isMapDownloadFree());
	}

	@Test
	public void theScreenInFrontCatchesCrashesAndADestroyedOneGivesTheHandlerBack() {
		// host is the runner's own handler, kept to restore at the end; before is a no-op handler
		// that each FileList must hand back.
		Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler(), before = (thread, e) -> { };
		Thread.setDefaultUncaughtExceptionHandler(before);
		// first goes to the background while a second screen is created and destroyed, and
		// resuming first must make it the handler again.
		ActivityController<FileList> first = Robolectric.buildActivity(FileList.class).setup().pause().stop();
		Robolectric.buildActivity(FileList.class).setup().pause().stop().destroy();
		first.restart().start().resume();
		assertSame(first.get(), Thread.getDefaultUncaughtExceptionHandler());
		first.pause().stop().destroy();
		// Once first is destroyed, the default handler is before again.
		assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(host);
	}

	@Test
	public void aCrashIsStoredWithTheSessionAndReportAnErrorSendsIt() {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
		FileList screen = Robolectric.buildActivity(FileList.class).setup().get();
		// The handler is called directly to store a crash without throwing; the capture then holds
		// the exception text and a Device line.
		screen.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		assertTrue(recording.getErrorCapture().contains("IllegalStateException: boom"));
		assertTrue(recording.getErrorCapture().contains("Device: "));

		click("ReportError");
		AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error report", shadowOf(report).getTitle());
		// The report ends the app; here the exit is refused so the test can look at what was sent.
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so only the exit is refused.
			public void checkPermission(java.security.Permission permission) { }
			public void checkExit(int status) { throw new SecurityException(); }
		});
		try {
			report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling runs what the button click posted, up to the exit, which the
			// SecurityException ends.
			shadowOf(android.os.Looper.getMainLooper()).idle();
		} catch (SecurityException exit) {
		} finally {
			// The manager is cleared in finally so code after this test runs without it.
			System.setSecurityManager(null);
		}
		// The started intent wraps the mail intent in EXTRA_INTENT: plain text with the crash in
		// its body, and the capture is emptied once it is sent.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
		assertEquals("", recording.getErrorCapture());
	}
}
