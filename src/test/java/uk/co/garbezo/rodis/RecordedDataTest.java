package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.UkTaxonSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordedDataTest {

	static void store(RecordDatabase database, int file, String id, String scientific, String common, String group, long entry) {
		database.insertRecord(new SightingRecord(file, "NBNSYS" + id, scientific, common, entry, "Garden", "TQ3079",
				51.5, -0.12, "", "", "", "", "", group, id, entry));
	}

	@Test
	public void listsTheFilesRecordsNewestFirstSortsThemAndOpensOneForEditing() throws Exception {
		SampleDictionary.install(new UkTaxonSource(RuntimeEnvironment.getApplication(), (byte) 0));
		int other = NewFileTest.storeFile("Lake");
		int file = NewFileTest.storeFile("Pond");
		RecordDatabase database = new RecordDatabase(RuntimeEnvironment.getApplication(), false);
		database.openDatabase();
		store(database, file, "1", "Turdus merula", "Blackbird", "G01", 10L);
		store(database, file, "2", "Bufo bufo", "Common toad", "G03", 30L);
		store(database, file, "3", "Erithacus rubecula", "Robin", "G01", 20L);
		store(database, other, "4", "Vulpes vulpes", "Fox", "G02", 40L);
		database.closeDatabase();

		ActivityController<RecordedData> controller = Robolectric.buildActivity(RecordedData.class).setup();
		final RecordedData list = controller.get();
		RecordingLoopTest.waitFor(() -> list.listView.getAdapter() != null);
		assertEquals("[2, 3, 1]", ids(list));
		TextView group = list.adapter.getView(0, null, list.listView).findViewById(R.id.taxonomyGroupKey);
		assertEquals("Amphibians", group.getText().toString());

		// after a refresh the sort still orders what is shown
		controller.pause().resume();
		list.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(list, 0, 0, 0, 0, "Sort"));
		AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(sort).clickOnItem(4); // Common name: a-z
		ShadowLooper.idleMainLooper();
		assertEquals("[1, 2, 3]", ids(list));

		list.listView.performItemClick(null, 2, 2);
		assertEquals("3", new RecordingPrefs(list).getId());
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(recordingSplitScreen.class.getName(), edit.getComponent().getClassName());

		// typing in the search box narrows the list
		list.filterWatcher.onTextChanged("robin", 0, 0, 5);
		RecordingLoopTest.waitFor(() -> list.adapter.getCount() == 1);
		assertEquals("Erithacus rubecula", list.adapter.getRecord(0).scientificName);
	}

	static String ids(RecordedData list) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.adapter.getCount(); i++)
			ids.append(i == 0 ? "" : ", ").append(list.adapter.getRecord(i).id);
		return "[" + ids + "]";
	}
}
