/*
 * Tests the FileList screen over a database of three recording files, Heath, Pond and Wood, where
 * only Pond holds a sighting. It covers the list order, the search filter, the two sort choices
 * and the options dialog a row tap opens. It checks that options needing records are greyed and
 * refused for a file without any. The other options are expected to start their screen on the
 * tapped file, with its id or details saved in preferences first. The helpers names, filter,
 * options and pick read the adapter and drive rows and dialogs.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Fenletia.Stats.ViewStats;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {

	final Context context = RuntimeEnvironment.getApplication();
	RecordDatabase database;
	FileList list;
	int pond;

	@Before
	public void threeFilesThePondWithARecord() {
		// AsyncTask work then runs on the calling thread, so loads started by the screen finish
		// during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		database = new RecordDatabase(context, false);
		// The long values 300, 200 and 100 differ from the insertion order Heath, Pond, Wood, so
		// the default order and sort choice 3 can be told apart.
		database.insertRecordingFile(new FileRecord(0, "Heath", "south", 300L, false));
		pond = database.insertRecordingFile(new FileRecord(0, "Pond", "north", 100L, false)).intValue();
		database.insertRecordingFile(new FileRecord(0, "Wood", "oak trees", 200L, false));
		database.openDatabase();
		// Only Pond gets a record, so it is the only file with record options enabled.
		database.insertRecord(new SightingRecord(pond, "NBNSYS0000000011", "Bufo bufo", "Common Toad", 10L, "Pond", "SU1234",
				51.5, -1.2, "Adult", "1", "Me", "Seen", "", "G03", null, 20L));
		database.closeDatabase();
		list = Robolectric.buildActivity(FileList.class).setup().get();
		// Idling the main looper delivers any results posted back while the activity started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String names() {
		String[] names = new String[list.adapter.getCount()];
		for (int i = 0; i < names.length; i++) names[i] = list.adapter.getEntry(i).name;
		return String.join(",", names);
	}

	void filter(EditText box, String text) throws InterruptedException {
		box.setText(text);
		// Filtering runs on a worker, so this polls at most 50 times, 20 ms apart (one second),
		// idling the looper each time. It stops once the row count moves off its previous value: 3
		// before a search and 1 before the box is cleared.
		for (int i = 0; i < 50 && list.adapter.getCount() == (text.isEmpty() ? 1 : 3); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void filesLoadNewestFirstTheSearchFiltersAndTheSortOrders() throws Exception {
		// With nothing sorted yet, rows come newest first, the reverse of insertion.
		assertEquals("Wood,Pond,Heath", names());
		// With no defaults stored, the latest record's are restored.
		assertEquals("Bufo bufo", new RecordingPrefs(context).getScientificName());
		ListView rows = (ListView) list.findViewById(R.id.fileList);
		assertEquals(list.adapter, rows.getAdapter());

		MenuBuilder menu = new MenuBuilder(list);
		list.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// Options item 1 is the search action, whose action view holds the search box and the
		// clear button.
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(1));
		EditText box = (EditText) menu.getItem(1).getActionView().findViewById(R.id.search_box);
		filter(box, "OAK");
		assertEquals("Wood", names());
		// Filtering a cleared box (the worker's part) leaves the shown rows until its results are published.
		((FileListFilter) list.adapter.getFilter()).performFiltering("");
		assertEquals("Wood", names());
		menu.getItem(1).getActionView().findViewById(R.id.btnClear).performClick();
		filter(box, "");
		assertEquals(3, list.adapter.getCount());

		// Submenu item 0 opens the sort dialog. Choice 0 orders by name, and choice 3 gives Heath,
		// Wood, Pond, the order of the long values 300, 200, 100 from high to low.
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(4).getSubMenu().getItem(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Heath,Pond,Wood", names());
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(4).getSubMenu().getItem(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("Heath,Wood,Pond", names());
	}

	AlertDialog options(String name) {
		// The row position is found from the displayed names, so these helpers work whatever the
		// current sort order is.
		int position = java.util.Arrays.asList(names().split(",")).indexOf(name);
		ListView rows = (ListView) list.findViewById(R.id.fileList);
		rows.performItemClick(null, position, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	Intent pick(String name, int option) {
		shadowOf(options(name)).clickOnItem(option);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void aFileWithoutRecordsGreysItsRecordOptionsAndEachOptionOpensItsScreenOnTheTappedFile() {
		AlertDialog heath = options("Heath");
		ListView items = heath.getListView();
		// Heath has no records, so option 1 stays black while option 2, which needs records, is
		// drawn light grey.
		assertEquals(Color.BLACK, ((TextView) items.getAdapter().getView(1, null, items)).getCurrentTextColor());
		assertEquals(Color.LTGRAY, ((TextView) items.getAdapter().getView(2, null, items)).getCurrentTextColor());
		// Option 5 on a file without records starts nothing and shows a "Not available" dialog
		// instead.
		shadowOf(heath).clickOnItem(5);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("Not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Adding starts recordingSplitScreen with ACTION_INSERT after storing the file's name in
		// FilePrefs; editing opens NewFile with its comment stored.
		Intent add = pick("Heath", 0);
		assertEquals(recordingSplitScreen.class.getName(), add.getComponent().getClassName());
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("Heath", new FilePrefs(context).getFileName());
		Intent edit = pick("Wood", 1);
		assertEquals(NewFile.class.getName(), edit.getComponent().getClassName());
		assertEquals("oak trees", new FilePrefs(context).getComment());
		assertEquals(RecordedData.class.getName(), pick("Pond", 2).getComponent().getClassName());
		assertEquals("Pond", new SessionStore(context).getTitle());
		// Options 3, 4 and 5 each pass the file id, but option 3 uses ViewExport.EXTRA_FILE_ID
		// while the others use the "FileId" key.
		assertEquals(pond, pick("Pond", 3).getIntExtra(ViewExport.EXTRA_FILE_ID, -1));
		assertEquals(pond, pick("Pond", 4).getIntExtra("FileId", -1));
		Intent stats = pick("Pond", 5);
		assertEquals(ViewStats.class.getName(), stats.getComponent().getClassName());
		assertEquals(pond, stats.getIntExtra("FileId", -1));
	}
}
