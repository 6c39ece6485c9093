/*
 * Exercises the GBRsearch species screen under each intent it accepts. A plain start keeps the
 * stored dictionary, and ACTION_EDIT lists the species already recorded. ACTION_INSERT imports
 * into the custom list, builds a checklist, or enters records from one. ACTION_PICK browses with
 * wiki buttons. The last tests cover the suggestion and taxon queries of TaxonSearchProvider.
 * Sample UK and global lists are installed before each test. open, search, tick and act drive the
 * activity lifecycle, new search intents, row ticks and action mode buttons, and several tests
 * wait on background imports through RecordingLoopTest.waitFor.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.Fenletia.Nbn.ChecklistDatabase;
import com.Fenletia.Nbn.ChecklistDetail;
import com.Fenletia.Nbn.ChecklistHeader;
import com.Fenletia.Nbn.CustomDatabase;
import com.Fenletia.Nbn.DataSource;
import com.Fenletia.Nbn.DictionaryDataSource;
import com.Fenletia.Nbn.GlobalTaxonSource;
import com.Fenletia.Nbn.GroupPreferences;
import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Nbn.TaxonCursor;
import com.Fenletia.Nbn.TaxonRecord;
import com.Fenletia.Nbn.TaxonSearchProvider;
import com.Fenletia.Nbn.UkTaxonSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GBRsearchTest {

	@Before
	public void installSampleLists() throws Exception {
		// Both sample lists are installed before each test, so searches for names such as "turdus"
		// or "common" find rows.
		SampleDictionary.install(new UkTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
		SampleDictionary.install(new GlobalTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
	}

	static ActivityController<GBRsearch> open(Intent intent) {
		ActivityController<GBRsearch> controller = Robolectric.buildActivity(GBRsearch.class, intent).setup();
		// Idling the main looper lets loads posted during setup deliver their results before the
		// test looks at the screen.
		ShadowLooper.idleMainLooper();
		return controller;
	}

	static void search(ActivityController<GBRsearch> controller, String query) {
		// A search reaches the open screen as a new ACTION_SEARCH intent between pause and resume,
		// the same route a system search takes.
		controller.pause().newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).resume();
	}

	@Test
	public void storedDictionaryIsKeptAndASearchWithoutResultSaysSo() {
		// The dictionary is stored before the screen opens, and opening must show it in the
		// spinner and leave the preference unchanged.
		new TaxonPreferences(RuntimeEnvironment.getApplication()).setDictionaryType(DataSource.GLOBAL);
		ActivityController<GBRsearch> controller = open(new Intent());
		GBRsearch search = controller.get();
		assertEquals("Global", search.dictionarySpinner.getSelectedItem());
		assertEquals(DataSource.GLOBAL, new TaxonPreferences(search).getDictionaryType());

		search(controller, "zzzzz");
		// The info line is the no_results string filled in with the query.
		assertEquals(search.getString(R.string.no_results, "zzzzz"), search.searchInfo.getText().toString());
	}

	@Test
	public void editListsTheFilesSpeciesAndHandsTheChoiceBack() {
		int file = NewFileTest.storeFile("Pond");
		RecordDatabase database = new RecordDatabase(RuntimeEnvironment.getApplication(), false);
		database.openDatabase();
		database.insertRecord(new SightingRecord(file, "NBNSYS0000000001", "Turdus merula", "Blackbird", 1L, "", "TQ3079",
				51.5, -0.12, "", "", "", "", "", "G01", "1", 2L));
		database.closeDatabase();

		// ACTION_EDIT with groupSearch lists species already recorded, here one row. A tap stores
		// its name and group in TaxonPreferences, sets RESULT_OK and finishes.
		GBRsearch search = open(new Intent(Intent.ACTION_EDIT).putExtra("groupSearch", true)).get();
		ListView list = search.listView;
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		TaxonPreferences chosen = new TaxonPreferences(search);
		assertEquals("Turdus merula", chosen.getScientificName());
		assertEquals("G01", chosen.getGroup());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertTrue(search.isFinishing());
	}

	@Test
	public void chosenSuggestionIsImportedOnceIntoTheCustomList() throws Exception {
		CustomDatabase custom = new CustomDatabase(RuntimeEnvironment.getApplication());
		// The count before the import lets the test tell exactly one new taxon from none or two.
		int before = custom.getAllTaxa().size();
		ActivityController<GBRsearch> controller = open(new Intent(Intent.ACTION_INSERT));

		// the suggestion the search dialog offers for "turd", as the provider answers it
		Cursor suggestions = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://com.Fenletia.Nbn.TaxonSearchProvider/search_suggest_query"), null, " ?",
				new String[] { "turd" }, null);
		suggestions.moveToFirst();
		assertEquals("Turdus merula", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		String rowId = suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));

		// An ACTION_VIEW on the taxon URI stands for choosing the suggestion. The extra pause and
		// resume that follows checks that resuming does not import it again.
		controller.pause().newIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("content://com.Fenletia.Nbn.TaxonSearchProvider/taxon/" + rowId))).resume();
		controller.pause().resume();
		// This polls at most 300 times, 20 ms apart, until the import lands. It then waits a
		// further 200 ms so a second import would also show before the count is checked.
		for (int i = 0; i < 300 && custom.getAllTaxa().size() == before; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(before + 1, custom.getAllTaxa().size());
		// Imported taxa get keys starting with CUSTOM, not the source list's own key.
		assertTrue(custom.lastTaxonKey().startsWith("CUSTOM"));
	}

	/** Ticks these result rows, as taps on them do. */
	static void tick(GBRsearch search, int... rows) {
		ListView list = search.listView;
		for (int row : rows)
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** Taps the action of the open action mode that has this title. */
	static void act(GBRsearch search, String title) {
		// Matching is by title, and a fresh ActionModeCallback on the screen handles the tap, so a
		// title with no match does nothing.
		com.actionbarsherlock.view.Menu menu = search.actionMode.getMenu();
		for (int i = 0; i < menu.size(); i++)
			if (title.equals(menu.getItem(i).getTitle()))
				new ActionModeCallback(search).onActionItemClicked(search.actionMode, menu.getItem(i));
	}

	@Test
	public void tickedSpeciesAreImportedWithGroupAndSynonymsUnderCustomKeys() throws Exception {
		final CustomDatabase custom = new CustomDatabase(RuntimeEnvironment.getApplication());
		final int before = custom.getAllTaxa().size();
		ActivityController<GBRsearch> controller = open(new Intent(Intent.ACTION_INSERT));
		final GBRsearch search = controller.get();
		search(controller, "turdus");
		// Rows 0 and 1 of "turdus" are both imported. The later one, and so the last custom key,
		// is Turdus philomelos.
		tick(search, 0, 1);
		act(search, "Import");
		RecordingLoopTest.waitFor(() -> search.isFinishing());
		assertEquals(before + 2, custom.getAllTaxa().size());

		TaxonRecord thrush = new DictionaryDataSource(search).lookupRecord(custom.lastTaxonKey());
		assertTrue(thrush.taxonomicKey.startsWith("CUSTOM"));
		assertEquals("Turdus philomelos", thrush.scientificName);
		// The import also copies the taxon's group into the custom list, so its group key resolves
		// there to Birds.
		assertEquals("Birds", custom.getGroup(thrush.groupKey).groupName);
		// Synonyms are read from the chosen dictionary, so it is switched to the custom list
		// before counting the two copied synonyms.
		new TaxonPreferences(search).setDictionaryType(DataSource.CUSTOM);
		assertEquals(2, new DictionaryDataSource(search).getSynonymCursor(thrush).getCount());
	}

	@Test
	public void tickedSpeciesAreAddedToTheChecklist() throws Exception {
		ChecklistDatabase checklists = new ChecklistDatabase(RuntimeEnvironment.getApplication());
		int id = (int) checklists.insertHeader(new ChecklistHeader(0, "Garden"));
		// Saving the checklist in GroupPreferences marks it as the one BUILD_CHECKLIST adds
		// species to.
		new GroupPreferences(RuntimeEnvironment.getApplication()).saveChecklist(new ChecklistHeader(id, "Garden"));
		ActivityController<GBRsearch> controller = open(new Intent(Intent.ACTION_INSERT).putExtra("BUILD_CHECKLIST", true));
		final GBRsearch search = controller.get();
		search(controller, "turdus");
		// Only row 1 is ticked, so the checklist gets exactly one detail, the second result's key.
		tick(search, 1);
		act(search, "Add Species");
		RecordingLoopTest.waitFor(() -> search.isFinishing());
		assertEquals("NBNSYS0000000002", checklists.getDetails(id).get(0).taxonVersionKey);
		assertEquals(1, checklists.getDetails(id).size());
	}

	@Test
	public void aChecklistEntersOneRecordPerTickedSpeciesWithTheDefaults() throws Exception {
		int file = NewFileTest.storeFile("Pond");
		RecordingPrefs defaults = new RecordingPrefs(RuntimeEnvironment.getApplication());
		// These defaults, date 5000, abundance 3 and the grid reference, should be copied into
		// every record the checklist enters.
		defaults.setDate(5000L);
		defaults.setAbundance("3");
		defaults.setGridReference("TQ3079", 51.5, -0.12);
		ChecklistDatabase checklists = new ChecklistDatabase(RuntimeEnvironment.getApplication());
		checklists.insertHeader(new ChecklistHeader(0, "Garden"));
		int id = (int) checklists.insertHeader(new ChecklistHeader(0, "Pond"));
		checklists.open();
		checklists.insertDetail(new ChecklistDetail(id, "NBNSYS0000000013"));
		checklists.insertDetail(new ChecklistDetail(id, "NBNSYS0000000014"));
		checklists.close();

		final GBRsearch search = open(new Intent(Intent.ACTION_INSERT).putExtra("IS_CHECKLIST", true)).get();
		// The group spinner lists checklists in insertion order, so item 1 is Pond after Garden.
		assertEquals("Pond", search.groupSpinner.getAdapter().getItem(1));
		search.groupSpinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, search.listView.getAdapter().getCount());
		tick(search, 0, 1);
		act(search, "Add Records");
		RecordingLoopTest.waitFor(() -> search.isFinishing());

		RecordList stored = new RecordDatabase(search, true).loadRecordsOrdered(search, "");
		assertEquals(2, stored.size());
		for (SightingRecord record : stored) {
			assertEquals(file, record.fileId);
			assertEquals("3", record.abundance);
			assertEquals("TQ3079", record.gridReference);
			assertEquals(5000L, record.date.longValue());
		}
		// The checklist result saved in GroupPreferences counts the records entered, here 2 for
		// two ticked rows.
		assertEquals(2, new GroupPreferences(search).getChecklistResult());
	}

	@Test
	public void anotherChecklistStartsUntickedAndNoChecklistSurvivesARecreate() throws Exception {
		// The screen is opened as a chooser and recreated before any checklist exists. The
		// checklist screen opened afterwards must start from its own state.
		open(new Intent(Intent.ACTION_CHOOSER)).recreate();

		ChecklistDatabase checklists = new ChecklistDatabase(RuntimeEnvironment.getApplication());
		int pond = (int) checklists.insertHeader(new ChecklistHeader(0, "Pond"));
		int wood = (int) checklists.insertHeader(new ChecklistHeader(0, "Wood"));
		checklists.open();
		for (String key : new String[] { "NBNSYS0000000013", "NBNSYS0000000014" })
			checklists.insertDetail(new ChecklistDetail(pond, key));
		for (String key : new String[] { "NBNSYS0000000001", "NBNSYS0000000002", "NBNSYS0000000003" })
			checklists.insertDetail(new ChecklistDetail(wood, key));
		checklists.close();
		// The screen opens on the first checklist, Pond, with its two species.
		GBRsearch search = open(new Intent(Intent.ACTION_INSERT).putExtra("IS_CHECKLIST", true)).get();
		assertEquals(2, search.listView.getAdapter().getCount());
		tick(search, 0);
		// Ticking a row opened action mode. Switching to Wood loads its three species, closes
		// action mode and clears every tick.
		search.groupSpinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals(3, search.listView.getAdapter().getCount());
		assertNull(search.actionMode);
		for (boolean ticked : search.selectedItems)
			assertFalse(ticked);
	}

	@Test
	public void browsingShowsWikiButtonsAndATapKeepsTheScreen() {
		ActivityController<GBRsearch> controller = open(new Intent(Intent.ACTION_PICK));
		GBRsearch search = controller.get();
		search(controller, "turdus");
		ListView list = search.listView;
		View row = list.getAdapter().getView(0, null, list);
		// The wiki button starts ViewWiki with the row's TaxonRecord as a serializable "Taxon"
		// extra.
		row.findViewById(R.id.btnWiki).performClick();
		Intent wiki = shadowOf(search).getNextStartedActivity();
		assertEquals(ViewWiki.class.getName(), wiki.getComponent().getClassName());
		assertEquals("Turdus merula", ((TaxonRecord) wiki.getSerializableExtra("Taxon")).scientificName);

		// In browse mode a row tap neither starts a screen nor finishes this one.
		list.performItemClick(row, 0, 0);
		assertNull(shadowOf(search).getNextStartedActivity());
		assertFalse(search.isFinishing());
	}

	@Test
	public void theChosenGroupNarrowsTheSearch() {
		ActivityController<GBRsearch> controller = open(new Intent(Intent.ACTION_PICK));
		GBRsearch search = controller.get();
		search(controller, "common");
		assertTrue(search.listView.getAdapter().getCount() > 1);

		// Choosing Mammals stores group G02, and a fresh search for "common" then returns only the
		// one mammal in the sample list.
		for (int i = 0; i < search.groupSpinner.getCount(); i++)
			if ("Mammals".equals(search.groupSpinner.getItemAtPosition(i)))
				search.groupSpinner.setSelection(i);
		ShadowLooper.idleMainLooper();
		assertEquals("G02", new TaxonPreferences(search).getGroup());
		search(controller, "common");
		assertEquals(1, search.listView.getAdapter().getCount());
		assertEquals("Pipistrellus pipistrellus", ((TaxonRecord) search.listView.getAdapter().getItem(0)).scientificName);
	}

	@Test
	public void aLongPressOnTheSearchButtonTogglesAutoOpen() {
		GBRsearch search = open(new Intent()).get();
		// A short tap comes first. Each long press then flips the auto-open setting, shows a toast
		// and swaps the icon to match.
		search.searchButton.performClick();
		search.searchButton.performLongClick();
		assertTrue(search.settings.isSpeciesSearchAutoOpen());
		assertEquals("Auto open search bar ON", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_ab_search_auto_open, shadowOf(search.searchButton.getDrawable()).getCreatedFromResId());
		search.searchButton.performLongClick();
		assertFalse(search.settings.isSpeciesSearchAutoOpen());
		assertEquals(R.drawable.ic_ab_search, shadowOf(search.searchButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void suggestionsNeedFourLettersAndTheCacheHandsOnTheTaxonRow() throws Exception {
		Uri suggest = Uri.parse("content://com.Fenletia.Nbn.TaxonSearchProvider/search_suggest_query");
		// A three-letter query gives no cursor at all, since suggestions start at four letters.
		assertNull(RuntimeEnvironment.getApplication().getContentResolver().query(suggest, null, " ?", new String[] { "tur" }, null));

		// The cache flag must be stored before the provider is created. waitFor then polls until
		// the cache answers "song".
		RuntimeEnvironment.getApplication().getSharedPreferences("RecordingPrefs", 0).edit()
				.putBoolean("CacheUKSpeciesList", true).commit();
		final TaxonSearchProvider provider = Robolectric.setupContentProvider(TaxonSearchProvider.class);
		RecordingLoopTest.waitFor(() -> provider.querySuggestions(DataSource.UK, "song") != null);
		Cursor suggestions = provider.query(suggest, null, " ?", new String[] { "Song thrush" }, null);
		// A cached answer comes back as a TaxonCursor. Its row id still resolves through the taxon
		// URI to the full row, here Turdus philomelos.
		assertTrue(suggestions instanceof TaxonCursor);
		suggestions.moveToFirst();
		String rowId = suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
		Cursor taxon = provider.query(Uri.parse("content://com.Fenletia.Nbn.TaxonSearchProvider/taxon/" + rowId), null, null, null, null);
		taxon.moveToFirst();
		assertEquals("Turdus philomelos", taxon.getString(taxon.getColumnIndex("Scientific_Name")));
	}

	@Test
	public void aMissingListIsLookedForAgainOnTheNextQuery() {
		UkTaxonSource uk = new UkTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0);
		new TaxonPreferences(RuntimeEnvironment.getApplication()).setDictionaryType(DataSource.UK);
		// The UK list file is deleted while UK is the chosen dictionary.
		assertTrue(new java.io.File(uk.getTaxonDir(), uk.getDatabaseFileName()).delete());
		TaxonSearchProvider provider = Robolectric.setupContentProvider(TaxonSearchProvider.class);
		Uri taxon = Uri.parse("content://com.Fenletia.Nbn.TaxonSearchProvider/taxon/1");
		// Both taxon queries return null. The second one is made afresh after the first found no
		// list.
		assertNull(provider.query(taxon, null, null, null, null));
		assertNull(provider.query(taxon, null, null, null, null));
	}
}
