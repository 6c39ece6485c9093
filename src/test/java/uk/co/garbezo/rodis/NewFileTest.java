/*
 * Robolectric tests drive the NewFile screen through its buttons in insert and edit modes, then
 * check what lands in RecordDatabase, FilePrefs and the media folder. The screen is built from an
 * intent that holds only an action. The edit and delete tests therefore call storeFile first,
 * which writes one file row and copies it into FilePrefs for the screen to load. Deleting goes
 * through a confirmation dialog, and the main looper is run after it before any result is checked.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewFileTest {

	/**
	 * setup() runs create, start and resume, so the returned screen already shows its fields and
	 * buttons.
	 */
	private NewFile open(String action) {
		return Robolectric.buildActivity(NewFile.class, new Intent(action)).setup().get();
	}

	/** Stores a file as the file list does before it opens NewFile to edit it. */
	static int storeFile(String name) {
		// The inserted row id comes back as a Long and is narrowed to int. The same name, comment
		// and entry date are then written into FilePrefs, so an edit screen opened next shows
		// exactly what the database holds.
		int id = (int) (long) new RecordDatabase(RuntimeEnvironment.getApplication(), false)
				.insertRecordingFile(new FileRecord(0, name, "North bank", 1000L, false));
		FilePrefs prefs = new FilePrefs(RuntimeEnvironment.getApplication());
		prefs.setId(id);
		prefs.setFileName(name);
		prefs.setComment("North bank");
		prefs.setEntryDate(1000L);
		return id;
	}

	@Test
	public void createFileNeedsANameThenInsertsIt() {
		NewFile screen = open(Intent.ACTION_INSERT);
		// In insert mode the layout has no back button, so the lookup finds no view.
		assertNull(screen.findViewById(R.id.newFileBack));
		// With the name field still empty, Next is refused with a toast and the screen stays open.
		screen.findViewById(R.id.newFileNext).performClick();
		assertEquals("File Name must be entered!", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		screen.fileNameField.setText("Pond");
		screen.commentField.setText("Dipping");
		screen.findViewById(R.id.newFileNext).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The new file's id is read back from FilePrefs, which shows that inserting also records
		// the file there.
		FileRecord file = new RecordDatabase(screen, false).getRecordingFile(new FilePrefs(screen).getId());
		assertEquals("Pond", file.name);
		assertEquals("Dipping", file.comment);
		assertEquals("Pond", new FilePrefs(screen).getFileName());
	}

	@Test
	public void editShowsTheStoredDetailsAndSavesThem() {
		int id = storeFile("Pond");
		NewFile screen = open(Intent.ACTION_EDIT);
		// Edit mode fills both fields from the stored file and relabels the Next button as Save.
		assertEquals("Pond", screen.fileNameField.getText().toString());
		assertEquals("North bank", screen.commentField.getText().toString());
		assertEquals("Save", ((Button) screen.findViewById(R.id.newFileNext)).getText().toString());

		screen.fileNameField.setText("Lake");
		screen.findViewById(R.id.newFileNext).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("Lake", new RecordDatabase(screen, false).getRecordingFile(id).name);
		// The save changes the existing row in place: the name is updated and there is still one
		// file.
		assertEquals(1, new RecordDatabase(screen, false).getRecordingFiles().size());
	}

	@Test
	public void deleteRemovesTheFileItsRecordsAndItsMedia() throws Exception {
		int id = storeFile("Pond");
		RecordDatabase database = new RecordDatabase(RuntimeEnvironment.getApplication(), false);
		database.openDatabase();
		// One sighting and one photo in a folder named after the file id give the delete something
		// to cascade to.
		database.insertRecord(new SightingRecord(id, "NHMSYS1", "Bufo bufo", "Common toad", 2000L, "Pond",
				"TQ3079", 51.5, -0.12, "Adult", "1", "Me", "Field", "", "AMPHIBIAN", "7", 3000L));
		database.closeDatabase();
		File photo = new File(new FileStorage(RuntimeEnvironment.getApplication()).getMediaPath(), id + "/7/toad.jpg");
		photo.getParentFile().mkdirs();
		assertTrue(photo.createNewFile());

		NewFile screen = open(Intent.ACTION_EDIT);
		screen.findViewById(R.id.newFileBack).performClick();
		// Confirming starts the delete, and the main looper is idled so the queued work is done
		// before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(0, database.loadRecordsForFile(id).size());
		assertEquals(0, database.getRecordingFiles().size());
		// The file's whole media folder is removed, not just the photo inside it.
		assertFalse(new File(new FileStorage(screen).getMediaPath(), String.valueOf(id)).exists());
	}
}
