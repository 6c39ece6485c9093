/*
 * Tests RecordedData, the list of the current file's sightings. Before each test three sightings
 * are saved to a file stored through NewFileTest.storeFile, and the list activity is built and
 * awaited until its adapter is set. The checks cover newest-first order with group names, the
 * expandable row and its links to the wiki, photos and audio, tapping a row to edit, the search
 * filter and the sort dialog. Helpers read the shown rows as a comma-joined list of common names
 * and select options-menu items by title.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.UkTaxonSource;
import com.android.internal.view.menu.MenuBuilder;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordedDataTest {

	int file;
	RecordDatabase database;
	RecordedData list;

	static SightingRecord sighting(int fileId, String key, String name, String common, long date, String place,
			String group, long entryDate) {
		// The short key is appended to a fixed prefix, so each sighting gets its own taxon key.
		return new SightingRecord(fileId, "NBNSYS00000000" + key, name, common, date, place, "SU1234", 51.5, -1.2,
				"Adult", "1", "Me", "Seen", "", group, null, entryDate);
	}

	static final ProgressCallback NONE = new ProgressCallback() {
		public void onProgress(long rowId) { }
		public void onFinished() { }
	};

	@Before
	public void openList() throws Exception {
		SampleDictionary.install(new UkTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
		file = NewFileTest.storeFile("Pond");
		database = new RecordDatabase(RuntimeEnvironment.getApplication(), true);
		// The sightings have dates 300, 100 and 200, places Heath, Pond and Wood, and entry dates
		// 10, 20 and 30, so every sort and search key differs.
		database.saveRecord(sighting(file, "01", "Turdus merula", "Blackbird", 300L, "Heath", "G01", 10L), NONE);
		database.saveRecord(sighting(file, "14", "Bufo bufo", "Common Toad", 100L, "Pond", "G03", 20L), NONE);
		database.saveRecord(sighting(file, "11", "Meles meles", "Eurasian Badger", 200L, "Wood", "G02", 30L), NONE);
		list = Robolectric.buildActivity(RecordedData.class).setup().get();
		RecordingLoopTest.waitFor(() -> list.listView.getAdapter() != null);
	}

	String names() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.adapter.getCount(); i++)
			names.append(list.adapter.getRecord(i).commonName).append(i + 1 < list.adapter.getCount() ? "," : "");
		return names.toString();
	}

	View row(int i) {
		return list.adapter.getView(i, null, list.listView);
	}

	View menu(String title) {
		MenuBuilder menu = new MenuBuilder(list);
		list.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		int i = 0;
		while (!title.equals(menu.getItem(i).getTitle().toString()))
			i++;
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
		ShadowLooper.idleMainLooper();
		// The chosen item's action view is returned; for Search it holds the text box and the
		// clear button.
		return menu.getItem(i).getActionView();
	}

	@Test
	public void listsTheFilesRecordsNewestFirstWithGroupNames() {
		assertEquals("Pond", list.getTitle().toString());
		// Newest entry first: the badger with entry date 30, then the toad with 20, then the
		// blackbird with 10.
		assertEquals("Eurasian Badger,Common Toad,Blackbird", names());
		// Row 1 is the toad, whose key G03 is shown as the group name.
		assertEquals("Amphibians", ((TextView) row(1).findViewById(R.id.taxonomyGroupKey)).getText().toString());
	}

	@Test
	public void expandedRowShowsMapAndOpensWikiPhotosAndAudio() throws Exception {
		SightingRecord toad = list.adapter.getRecord(1);
		// Media for a record lives under the media path in a folder for the file id and then the
		// record id. A .jpg and a .3gp file there are what make the photo and audio icons show.
		File media = new File(new FileStorage(list).getMediaPath(), file + "/" + toad.id);
		media.mkdirs();
		new File(media, "toad.jpg").createNewFile();
		new File(media, "croak.3gp").createNewFile();
		assertEquals(View.GONE, row(0).findViewById(R.id.ivRecordedListItemPhoto).getVisibility());

		row(1).findViewById(R.id.ivRecordedListItemShowMore).performClick();
		// A freshly built row 1 is still expanded and row 0 is not, so the adapter keeps which row
		// is open.
		View row = row(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.llRecordedListItemHiddenItem).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.llRecordedListItemHiddenItem).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivRecordedListItemPhoto).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivRecordedListItemAudio).getVisibility());

		row.findViewById(R.id.btnWiki).performClick();
		Intent wiki = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewWiki.class.getName(), wiki.getComponent().getClassName());
		// The wiki screen gets the taxon as a serializable extra named "Taxon".
		assertEquals("Bufo bufo", ((com.Fenletia.Nbn.TaxonRecord) wiki.getSerializableExtra("Taxon")).scientificName);

		row.findViewById(R.id.ivRecordedListItemPhoto).performClick();
		assertEquals(ImageGallery.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		row.findViewById(R.id.ivRecordedListItemAudio).performClick();
		assertEquals(AudioList.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		MediaPrefs prefs = new MediaPrefs(list);
		// Opening photos or audio stores the row's file id and record id in MediaPrefs for those
		// screens.
		assertEquals(file, prefs.getFileId());
		assertEquals(Long.valueOf(toad.id), prefs.getRecordId());
	}

	@Test
	public void tappingARowEditsThatRecordAndAnOkResultReloads() throws Exception {
		SightingRecord toad = list.adapter.getRecord(1);
		list.listView.performItemClick(row(1), 1, 1);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(recordingSplitScreen.class.getName(), edit.getComponent().getClassName());
		// A row tap opens the form with ACTION_EDIT and puts the record's id in RecordingPrefs.
		assertEquals("ACTION_EDIT", edit.getAction());
		assertEquals(toad.id, new RecordingPrefs(list).getId());

		final recordingSplitScreen screen = Robolectric.buildActivity(recordingSplitScreen.class, edit).setup().get();
		RecordingLoopTest.waitFor(() -> screen.sightingRecord != null);
		assertEquals(toad.id, screen.sightingRecord.id);

		// A fourth sighting is saved behind the list's back to show when a reload happens.
		database.saveRecord(sighting(file, "03", "Erithacus rubecula", "Robin", 400L, "Park", "G01", 40L), NONE);
		// A cancelled result leaves the three rows already shown; only RESULT_OK reloads, putting
		// Robin, with entry date 40, first.
		shadowOf(list).receiveResult(edit, Activity.RESULT_CANCELED, null);
		assertEquals(3, list.adapter.getCount());
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("Robin,Eurasian Badger,Common Toad,Blackbird", names());
	}

	@Test
	public void searchFiltersOnNamesPlaceSexStageAndTaxonThenClears() {
		View actionView = menu("Search");
		EditText box = (EditText) actionView.findViewById(R.id.search_box);
		// Each pair is a query and the rows it should leave. Matching ignores case and reaches the
		// common name, scientific name, place and taxon key. The stage "adult" matches all three.
		String[][] searches = { { "TOAD", "Common Toad" }, { "meles", "Eurasian Badger" }, { "heath", "Blackbird" },
				{ "sys0000000001", "Blackbird" }, { "adult", "Eurasian Badger,Common Toad,Blackbird" } };
		for (String[] search : searches) {
			box.setText(search[0]);
			ShadowLooper.idleMainLooper();
			assertEquals(search[0], search[1], names());
		}
		box.setText("TOAD");
		ShadowLooper.idleMainLooper();
		// Filtering a cleared box (the worker's part) leaves the shown rows until its results are published.
		((RecordedListFilter) list.adapter.getFilter()).performFiltering("");
		assertEquals("Common Toad", names());
		// The clear button empties the box and brings back all three rows.
		actionView.findViewById(R.id.btnClear).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", box.getText().toString());
		assertEquals("Eurasian Badger,Common Toad,Blackbird", names());
	}

	@Test
	public void eachSortLabelSortsByWhatItSaysAfterARefresh() {
		// onResume reloads the list: the sort must reach the list the adapter shows.
		list.adapter.reload();
		// The labels come in pairs whose orders are reverses: 0 and 1, 2 and 3, 4 and 5, 6 and 7.
		// For example, label 6 orders by date, toad 100, badger 200, blackbird 300, and label 7
		// reverses that.
		String[] expected = { "Common Toad,Blackbird,Eurasian Badger", "Eurasian Badger,Blackbird,Common Toad",
				"Common Toad,Eurasian Badger,Blackbird", "Blackbird,Eurasian Badger,Common Toad",
				"Blackbird,Common Toad,Eurasian Badger", "Eurasian Badger,Common Toad,Blackbird",
				"Common Toad,Eurasian Badger,Blackbird", "Blackbird,Eurasian Badger,Common Toad" };
		for (int i = 0; i < expected.length; i++) {
			menu("Sort");
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			dialog.clickOnItem(i);
			ShadowLooper.idleMainLooper();
			assertEquals(dialog.getItems()[i].toString(), expected[i], names());
			// The first row's own text view must show the same name, so the sort reaches the views
			// as well as the adapter's list.
			assertEquals(expected[i].split(",")[0],
					((TextView) row(0).findViewById(R.id.commonName)).getText().toString());
		}
	}
}
