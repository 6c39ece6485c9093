package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.Fenletia.Nbn.CustomDatabase;
import com.Fenletia.Nbn.DataSource;
import com.Fenletia.Nbn.GlobalTaxonSource;
import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Nbn.UkTaxonSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GBRsearchTest {

	@Before
	public void installSampleLists() throws Exception {
		SampleDictionary.install(new UkTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
		SampleDictionary.install(new GlobalTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
	}

	static ActivityController<GBRsearch> open(Intent intent) {
		ActivityController<GBRsearch> controller = Robolectric.buildActivity(GBRsearch.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	static void search(ActivityController<GBRsearch> controller, String query) {
		controller.pause().newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).resume();
	}

	@Test
	public void storedDictionaryIsKeptAndASearchWithoutResultSaysSo() {
		new TaxonPreferences(RuntimeEnvironment.getApplication()).setDictionaryType(DataSource.GLOBAL);
		ActivityController<GBRsearch> controller = open(new Intent());
		GBRsearch search = controller.get();
		assertEquals("Global", search.dictionarySpinner.getSelectedItem());
		assertEquals(DataSource.GLOBAL, new TaxonPreferences(search).getDictionaryType());

		search(controller, "zzzzz");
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
		int before = custom.getAllTaxa().size();
		ActivityController<GBRsearch> controller = open(new Intent(Intent.ACTION_INSERT));

		// the suggestion the search dialog offers for "turd", as the provider answers it
		Cursor suggestions = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://com.Fenletia.Nbn.TaxonSearchProvider/search_suggest_query"), null, " ?",
				new String[] { "turd" }, null);
		suggestions.moveToFirst();
		assertEquals("Turdus merula", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		String rowId = suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));

		controller.pause().newIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("content://com.Fenletia.Nbn.TaxonSearchProvider/taxon/" + rowId))).resume();
		controller.pause().resume();
		for (int i = 0; i < 300 && custom.getAllTaxa().size() == before; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(before + 1, custom.getAllTaxa().size());
		assertTrue(custom.lastTaxonKey().startsWith("CUSTOM"));
	}
}
