/*
 * Tests the export screen. Given a file id by intent, it writes that file's records as CSV into a
 * folder, zips the folder with the records' media and offers the zip through a share chooser. The
 * first test seeds two files with one record each, plus media for the chosen file, so the output
 * can be shown to leave the other file out. The second test checks how the CSV quotes a field that
 * holds double quotes.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.Fenletia.Settings.RecordingPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewExportTest {

	private static SightingRecord toad(int fileId, String id) {
		// Builds a fixed toad record in the given file; the id argument also names the record's
		// media folder.
		return new SightingRecord(fileId, "NHMSYS1", "Bufo bufo", "Common toad", 2000L, "Pond", "TQ3079",
				51.5, -0.12, "Adult", "1", "Me", "Field", "", "AMPHIBIAN", id, 3000L);
	}

	@Test
	public void exportWritesTheChosenFilesCsvAndMediaIntoAZipAndSharesIt() throws Exception {
		int chosen = NewFileTest.storeFile("Pond");
		int other = NewFileTest.storeFile("Lake");
		RecordDatabase database = new RecordDatabase(RuntimeEnvironment.getApplication(), false);
		database.openDatabase();
		database.insertRecord(toad(chosen, "7"));
		database.insertRecord(toad(other, "8"));
		database.closeDatabase();
		// Media sit under the media path, then the file id, then the record id, here the chosen
		// file and record 7.
		File media = new File(new FileStorage(RuntimeEnvironment.getApplication()).getMediaPath(), chosen + "/7");
		media.mkdirs();
		Files.write(new File(media, "toad.jpg").toPath(), new byte[] { 1, 2, 3 });
		// The .nomedia file sits in the file's folder; the expected zip entries show that it is
		// not exported.
		new File(media.getParentFile(), ".nomedia").createNewFile();

		// The file list leaves another file current: the export must still take the chosen one.
		Intent intent = new Intent().putExtra(ViewExport.EXTRA_FILE_ID, chosen);
		ViewExport export = Robolectric.buildActivity(ViewExport.class, intent).setup().get();
		// Waits up to about 30 seconds for the export dialog, which appears after loading off the
		// main thread.
		for (int i = 0; i < 300 && export.dialog == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		export.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent chooser = shadowOf(export).getNextStartedActivity();
		// The started activity is a chooser that carries the ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(export.isFinishing());

		File zip = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The CSV is read from the folder named like the zip without ".zip", so /x/Pond.zip gives
		// /x/Pond.
		String folder = zip.getPath().substring(0, zip.getPath().length() - ".zip".length());
		String date = new RecordingPreferences(export).formatDate(2000L);
		// Only record 7 appears and record 8 of the other file is left out. Each field is quoted
		// and the row ends with a newline. Some constructor values, such as NHMSYS1, AMPHIBIAN and
		// 3000L, are not written.
		assertEquals("Record id, Scientific name, Common name, Sighting date, Location name, Grid reference, "
				+ "Latitude, Longitude, SexStage, Abundance, Recorder, Record type, Comments\n"
				+ "\"7\",\"Bufo bufo\",\"Common toad\",\"" + date + "\",\"Pond\",\"TQ3079\",\"51.5\",\"-0.12\","
				+ "\"Adult\",\"1\",\"Me\",\"Field\",\"\"\n",
				new String(Files.readAllBytes(new File(folder, "Pond.csv").toPath()), StandardCharsets.UTF_8));
		List<String> entries = new ArrayList<String>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			for (ZipEntry entry : Collections.list(zipFile.entries())) {
				entries.add(entry.getName());
			}
		}
		Collections.sort(entries);
		// Sorting makes the check independent of entry order: the media keep their record-id
		// folder, and the CSV sits at the root.
		assertEquals("[7/toad.jpg, Pond.csv]", entries.toString());
	}

	@Test
	public void aDoubleQuoteInAFieldIsDoubledInTheCsv() {
		// ViewExport is constructed without any activity lifecycle, so settings must be set by
		// hand before buildCsv can format dates.
		ViewExport export = new ViewExport();
		export.settings = new RecordingPreferences(RuntimeEnvironment.getApplication());
		RecordList records = new RecordList();
		records.add(toad(1, "7"));
		records.get(0).comments = "under the \"big\" stone";
		// Each embedded double quote is doubled inside the quoted field.
		assertTrue(export.buildCsv(records).endsWith(",\"under the \"\"big\"\" stone\"\n"));
	}
}
