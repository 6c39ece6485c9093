/*
 * Robolectric tests of the species list downloader screen and of the start-up check for damaged
 * lists, run against a StandInServer that is started with port 0 before each test and stopped
 * after it. Background threads post their results to the main looper, so idleUntil polls a
 * condition while draining that looper. One test taps the downloader's list holders and waits for
 * each source to finish. The other writes a damaged file and checks that FileList sends the user
 * on to the downloader.
 */
package com.Fenletia.Nbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import uk.co.garbezo.rodis.FileList;
import uk.co.garbezo.rodis.R;

@RunWith(RobolectricTestRunner.class)
public class TaxonDatabaseUpdaterTest {

	StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// At most 500 rounds of a 10 ms sleep and a main-looper idle, about five seconds in all,
		// before the final assert fails the test.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.call());
	}

	@Test
	public void downloaderShowsStatusAndDownloadsTappedListFromServer() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).get();
		final GlobalTaxonSource global = new GlobalTaxonSource(app, (byte) 0);
		final UkTaxonSource uk = new UkTaxonSource(app, (byte) 0);
		SampleDictionary.install(global); // installed, but not by a download: the server's copy counts as an update

		ViewTaxonDatabaseDownloader screen = Robolectric.buildActivity(ViewTaxonDatabaseDownloader.class).setup().get();
		final TextView globalStatus = screen.globalStatusView;
		final TextView ukStatus = screen.ukStatusView;
		// Both status lines are filled in asynchronously; the wait ends only when the UK line
		// reads Re-download and the global line reads Update available.
		idleUntil(() -> ukStatus.getText().toString().startsWith("Re-download")
				&& globalStatus.getText().toString().startsWith("Update available"));

		// Tapping the UK holder starts its download, and isBusy turning false marks its end.
		screen.findViewById(R.id.llDownloadUKSpeciesListHolder).performClick();
		idleUntil(() -> !uk.isBusy());
		assertTrue(uk.isDownloaded());
		assertFalse(uk.isCorrupted());
		// After install the downloaded archive is gone from the taxon folder, and the list reads
		// back Blackbird for the first key.
		assertFalse(new File(uk.getTaxonDir(), uk.archiveName).exists());
		assertEquals("Blackbird", new DictionaryDataSource(app).lookupRecord("NBNSYS0000000001").commonName);
		assertEquals("Re-download: 0.0 Mb", ukStatus.getText().toString());

		screen.findViewById(R.id.llDownloadGlobalSpeciesListHolder).performClick();
		// The global wait needs both the cleared busy flag and the new status text before
		// isUpdateAvailable is checked.
		idleUntil(() -> !global.isBusy() && globalStatus.getText().toString().startsWith("Re-download"));
		assertFalse(global.isUpdateAvailable());
	}

	@Test
	public void aDamagedListSendsTheStartToTheDownloaderAndOneUsableListIsEnough() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UkTaxonSource uk = new UkTaxonSource(activity);
		GlobalTaxonSource global = new GlobalTaxonSource(activity, (byte) 0);
		// The UK database file is overwritten with plain text, so that source reports itself
		// corrupted and unavailable, while the global source is unavailable but not corrupted.
		new File(uk.getTaxonDir()).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(uk.getTaxonDir(), uk.getDatabaseFileName()));
		out.write("not a database".getBytes());
		out.close();
		assertTrue(uk.isCorrupted());
		assertTrue(uk.isUnavailable());
		assertFalse(global.isCorrupted());
		assertTrue(global.isUnavailable());

		// the start tells the user and opens the downloader
		FileList start = Robolectric.buildActivity(FileList.class).setup().get();
		assertEquals("Species list database corrupted. Please re-download the species lists.", ShadowToast.getTextOfLatestToast());
		assertEquals(ViewTaxonDatabaseDownloader.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// FileList finishes itself after showing the toast and starting the downloader.
		assertTrue(start.isFinishing());

		// one usable list is enough
		SampleDictionary.install(global);
		assertFalse(global.isUnavailable());
		// With the global list installed, no download-required dialog appears even though the UK
		// list is still damaged.
		TaxonDatabaseUpdater.showDownloadRequiredDialog(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
