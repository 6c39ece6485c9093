/*
 * Covers the LaunchApp start screen. On a fresh install it forwards to FileList, which offers the
 * species list download. A sighting store written under the old device-id key is reconfigured
 * before FileList opens. When reconfiguring fails, the old store stays and the dialog's OK closes
 * the app. oldStore builds that store, and the tests replace the AsyncTask executor to run the
 * reconfigure task at once or hold it back.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.Fenletia.Nbn.ViewTaxonDatabaseDownloader;
import com.Fenletia.Utils.DatabaseSetup;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aFreshInstallStartsTheFileListWhichOffersTheSpeciesListDownload() {
		// LaunchApp starts FileList and finishes itself, and the intent it sent is then used to
		// start FileList.
		LaunchApp app = Robolectric.buildActivity(LaunchApp.class).setup().get();
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(FileList.class.getName(), start.getComponent().getClassName());
		assertTrue(app.isFinishing());
		FileList list = Robolectric.buildActivity(FileList.class, start).setup().get();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Species lists", shadowOf(offer).getTitle());
		// Accepting the offer starts the downloader once the main looper has run the posted work.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ViewTaxonDatabaseDownloader.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** A sighting store from before, under the old key (the device id), with one file. */
	String oldStore() {
		// The store is opened with the device id as its key. One row is added to the files table
		// so a reconfigured copy can be checked for it, and the path is returned for the file
		// checks.
		String path = new RodisDatabase(context).dataDirectory + "/SIGHTING_DATABASE.sqlite";
		SQLiteDatabase legacy = SQLiteDatabase.openDatabase(path, DatabaseSetup.getDeviceId(context), null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("FILE_NAME", "Old file");
		values.put("ENTRY_DATE", 5);
		legacy.insert("SPECIES_RECORDING_FILE", "", values);
		legacy.close();
		return path;
	}

	@Test
	public void aStoreTheCurrentKeyCannotOpenIsReconfiguredThenTheFileListOpens() {
		oldStore();
		// Running AsyncTasks on the calling thread lets the reconfigure finish during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LaunchApp app = Robolectric.buildActivity(LaunchApp.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FileList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The old file's row can be read through RecordDatabase after reconfiguring, so its data
		// was carried over to the current key.
		assertEquals("Old file", new RecordDatabase(context, false).getRecordingFiles().get(0).name);
	}

	@Test
	public void aFailedReconfigureKeepsTheOldStoreAndItsOkClosesTheApp() {
		String path = oldStore();
		// The start's own task is held back; a task that falls short of the count ends it.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		LaunchApp app = Robolectric.buildActivity(LaunchApp.class).setup().get();
		ReconfigureTask task = new ReconfigureTask(app);
		task.onPreExecute();
		// A result of 0 falls short of the one stored file row, which gives the "Reconfiguration
		// Failed" dialog.
		task.onPostExecute(Long.valueOf(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reconfiguration Failed", shadowOf(dialog).getTitle());
		assertTrue(new File(path).exists());
		// The neutral button closes the dialog, and after the looper runs the app is finishing.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.isFinishing());
	}
}
