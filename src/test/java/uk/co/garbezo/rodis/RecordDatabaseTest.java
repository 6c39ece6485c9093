/*
 * Tests RecordDatabase's storage of recording files and sightings in an SQLCipher database under
 * Robolectric. They cover insert, read order, update and delete, and use ShadowCloseGuard to check
 * that every cursor and connection is closed. Other tests cover data the current key cannot open.
 * The reconfigure test writes a database under the device-id key and shows RecordDatabase throws
 * on it. It then reads the data through RodisDatabase, writes it into RecorderDatabase and moves
 * the converted file into place before reading it back.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.UkTaxonSource;
import com.Fenletia.Utils.DatabaseSetup;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class RecordDatabaseTest {

	final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Date, place, grid reference, coordinates, stage and count are fixed, so only the fields a
	 * test compares vary between sightings.
	 */
	static SightingRecord sighting(int fileId, String key, String name, String common, String group,
			long entryDate) {
		return new SightingRecord(fileId, key, name, common, 1000L, "Pond", "SU1234", 51.5, -1.2,
				"Adult", "1", "Me", "Seen", "", group, null, entryDate);
	}

	@Test
	public void aFreshInstallMakesTheSystemFolderWithItsParents() {
		// Before installation even the system folder's parent is missing, so installIcuData has to
		// create the missing parents as well as the folder.
		File system = new File(new DatabaseSetup(context).getSystemPath());
		assertFalse(system.getParentFile().exists());
		DatabaseSetup.installIcuData(context);
		assertTrue(system.isDirectory());
	}

	@Test
	public void recordingFileIsSavedReadInScreenOrderUpdatedAndDeleted() throws Exception {
		// The sample dictionary is what lets loadRecordsOrdered show group key G03 as
		// "Amphibians".
		SampleDictionary.install(new UkTaxonSource(context, (byte) 0));
		RecordDatabase database = new RecordDatabase(context, true);
		database.insertRecordingFile(new FileRecord(0, "Heath", "", 100L, false));
		// Heath is inserted first with entry date 100, Pond second with 200, and FilePrefs is
		// pointed at Pond before the sightings are saved.
		int fileId = database.insertRecordingFile(new FileRecord(0, "Pond", "north", 200L, false)).intValue();
		new FilePrefs(context).setId(fileId);
		final List<Long> saved = new ArrayList<Long>();
		// onProgress logs each row id and onFinished logs -1. After two saves saved.get(0) > 0 and
		// saved.get(1) > saved.get(0) rule out -1 in either place. So each save reported one
		// increasing row id, and onFinished was not called.
		ProgressCallback callback = new ProgressCallback() {
			public void onProgress(long rowId) { saved.add(rowId); }
			public void onFinished() { saved.add(-1L); }
		};
		database.saveRecord(sighting(fileId, "NBNSYS0000000001", "Turdus merula", "Blackbird", "G01", 10L), callback);
		database.saveRecord(sighting(fileId, "NBNSYS0000000011", "Bufo bufo", "Common Toad", "G03", 20L), callback);
		assertEquals(2, saved.size());
		assertTrue(saved.get(0) > 0 && saved.get(1) > saved.get(0));

		RecordingFileList files = database.getRecordingFiles();
		// Pond, which has the later entry date and the only records, comes first; hasRecords is
		// true for it and false for Heath.
		assertEquals("Pond", files.get(0).name);
		assertTrue(files.get(0).hasRecords);
		assertFalse(files.get(1).hasRecords);
		// The recorded-data screen: newest entry first, group keys shown as group names.
		RecordList records = database.loadRecordsOrdered(context, "");
		assertEquals(2, records.size());
		// The toad's entry date of 20 beats the blackbird's 10, so it heads the list.
		assertEquals("Common Toad", records.get(0).commonName);
		assertEquals("Amphibians", records.get(0).taxonomyGroupKey);
		// An empty order made at run time sorts the same way.
		assertEquals("Amphibians", database.loadRecordsOrdered(context, new String()).get(0).taxonomyGroupKey);
		// A record's id is the decimal string of the row id handed to onProgress.
		assertEquals(String.valueOf(saved.get(1)), records.get(0).id);
		assertEquals(20L, database.getLatestRecord().entryDate);

		SightingRecord toad = database.getRecord(Integer.parseInt(records.get(0).id));
		toad.abundance = "12";
		database.updateRecord(toad);
		assertEquals("12", database.getRecord(Integer.parseInt(toad.id)).abundance);
		// Records read back with getRecord keep the raw group key G03, even though the ordered
		// list shows the group name.
		assertEquals("G03", database.getRecord(Integer.parseInt(toad.id)).taxonomyGroupKey);
		FileRecord pond = database.getRecordingFile(fileId);
		pond.name = "Big pond";
		database.updateRecordingFile(pond);
		assertEquals("Big pond", database.getRecordingFile(fileId).name);

		database.deleteRecord(toad);
		assertEquals(1, database.loadRecordsForFile(fileId).size());
		database.deleteRecordingFile(pond);
		files = database.getRecordingFiles();
		assertEquals(1, files.size());
		assertEquals("Heath", files.get(0).name);
		// No file has id 0, so the lookup gives an empty list rather than an error.
		assertEquals(0, database.loadRecordsForFile(0).size());
	}

	@Test
	public void listingFilesClosesEveryCursorAndTheDatabase() {
		RecordDatabase database = new RecordDatabase(context, false);
		// Reset after construction, so only leaks from the calls below are counted.
		ShadowCloseGuard.reset();
		database.getRecordingFiles();
		database.insertRecordingFile(new FileRecord(0, "Heath", "", 100L, false));
		database.insertRecordingFile(new FileRecord(0, "Pond", "", 200L, false));
		assertEquals(2, database.getRecordingFiles().size());
		// A tap in the file list asks hasRecords; each list load asks for the latest record.
		assertEquals(false, database.hasRecords(1));
		// With no sightings stored, getLatestRecord still returns a record, whose fileId is 0.
		assertEquals(0, database.getLatestRecord().fileId);
		assertEquals(0, ShadowCloseGuard.getErrors().size());
	}

	@Test
	public void reconfigureReadsUnderTheOldKeyAndWritesEveryFileAndRecordUnderTheCurrentOne() {
		// A data folder from before: SIGHTING_DATABASE under the old key (the device id).
		RodisDatabase old = new RodisDatabase(context);
		// The path is built by hand so the legacy data sits exactly where RecordDatabase will look
		// for it.
		String path = old.dataDirectory + "/SIGHTING_DATABASE.sqlite";
		// The database is opened without the create flag, so it relies on the file that the
		// RodisDatabase built above left there.
		SQLiteDatabase legacy = SQLiteDatabase.openDatabase(path, DatabaseSetup.getDeviceId(context), null,
				SQLiteDatabase.OPEN_READWRITE);
		for (int file = 1; file <= 2; file++) {
			ContentValues values = new ContentValues();
			values.put("FILE_NAME", "File " + file);
			values.put("ENTRY_DATE", file);
			legacy.insert("SPECIES_RECORDING_FILE", "", values);
		}
		for (int record = 1; record <= 3; record++) {
			ContentValues values = new ContentValues();
			/**
			 * Records 1 and 2 go to file 1 and record 3 to file 2, giving the counts of 2 and 1
			 * checked at the end.
			 */
			values.put("FILE_ID", record == 3 ? 2 : 1);
			values.put("SCIENTIFIC_NAME", "Species " + record);
			values.put("ENTRY_DATE", record);
			legacy.insert("RECORDER_DATA", "", values);
		}
		legacy.close();
		// The current key does not open it: this is what sends the start-up to reconfigure.
		assertThrows(SQLiteException.class, () -> new RecordDatabase(context, false));

		// Cleared here so the error count below covers only the two legacy reads.
		ShadowCloseGuard.reset();
		RodisFileList files = old.getRecordingFiles();
		RecordList records = old.getRecordings();
		// Every cursor and connection the reads opened is closed again.
		assertEquals(0, ShadowCloseGuard.getErrors().size());
		assertEquals(2, files.size());
		assertEquals(3, records.size());
		// The rename below expects RecorderDatabase to have written its rows to
		// CONVERT_DATABASE.sqlite in the same data folder.
		RecorderDatabase converted = new RecorderDatabase(context);
		converted.open();
		for (Object file : files) {
			converted.insertFile((FileRecord) file);
		}
		for (SightingRecord record : records) {
			converted.insertRecord(record);
		}
		converted.close();
		// Reconfigure's end: the converted file takes the old one's place.
		new File(path).delete();
		new File(old.dataDirectory, "CONVERT_DATABASE.sqlite").renameTo(new File(path));

		RecordDatabase database = new RecordDatabase(context, false);
		RecordingFileList kept = database.getRecordingFiles();
		// File 2, with entry date 2, is listed before File 1, with entry date 1, and the entry
		// dates survive the conversion.
		assertEquals("File 2", kept.get(0).name);
		assertEquals(1L, kept.get(1).entryDate);
		assertEquals(2, database.loadRecordsForFile(1).size());
		assertEquals("Species 3", database.loadRecordsForFile(2).get(0).scientificName);
		// The latest record id is 3, matching the three legacy rows inserted in order.
		assertEquals(3, database.getLatestRecordId());
	}

	@Test
	public void aFileThatIsNotADatabaseDoesNotOpen() throws Exception {
		File data = new File(new RecordDatabase(context, false).dataDirectory, "SIGHTING_DATABASE.sqlite");
		FileWriter writer = new FileWriter(data);
		// The text is made longer than a database page header, so the open fails on the content
		// rather than on a short file.
		writer.write("not a database, just some text that fills more than a page header");
		writer.close();
		assertThrows(SQLiteException.class, () -> new RecordDatabase(context, false));
		// The failed open leaves the file in place.
		assertTrue(data.exists());
	}
}
