/*
 * Robolectric tests of the custom taxon screens. Before each test, a CustomDatabase is seeded with
 * group C001 and the taxon ROBIN, which has one synonym. The tests edit that taxon and replace its
 * synonym, bulk-add species from multi-line text, delete and then recreate the group, and submit
 * the AddGroup form first empty and then filled. Dialogs are driven by typing into a field and
 * clicking a button, and the main looper is idled where a confirm or screen setup may post work.
 */
package com.Fenletia.Nbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import uk.co.garbezo.rodis.R;

@RunWith(RobolectricTestRunner.class)
public class CustomEditTest {

	/**
	 * The seeded key is the first in the custom sequence, so the tests expect new keys to continue
	 * at CUSTOM0000000002.
	 */
	static final String ROBIN = "CUSTOM0000000001";
	CustomDatabase db;

	static {
		// Spinners report a selection at layout, as on a device, not from inside setSelection.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@Before
	public void seed() {
		db = new CustomDatabase(RuntimeEnvironment.getApplication());
		db.saveGroup(new TaxonGroup("C001", "Birds"));
		db.saveTaxon(new TaxonRecord(ROBIN, 0, "Erithacus rubecula", "", "", "Robin", "Species", 300, "C001", ""));
		db.saveSynonym(new SynonymRecord(ROBIN, "CUSTOM0000000001", "Robin", "English"));
	}

	/**
	 * field and button are view ids inside the given dialog. The text is set before the click, so
	 * the button's handler reads it.
	 */
	static void type(Dialog dialog, int field, String text, int button) {
		((EditText) dialog.findViewById(field)).setText(text);
		dialog.findViewById(button).performClick();
	}

	@Test
	public void editSavesNameAndRewritesSynonyms() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomEdit.class)
				.setAction(Intent.ACTION_EDIT).putExtra("IntentTaxonKey", ROBIN);
		CustomEdit edit = Robolectric.buildActivity(CustomEdit.class, intent).setup().get();
		ListView synonyms = (ListView) edit.findViewById(R.id.list);
		// Long-presses the only synonym row and confirms with the positive button. Idling then
		// lets any work posted by the confirm run before the count is read.
		synonyms.getOnItemLongClickListener().onItemLongClick(synonyms, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, synonyms.getAdapter().getCount());

		edit.findViewById(R.id.btnAddSynonym).performClick();
		type(ShadowDialog.getLatestDialog(), R.id.synonym, "Redbreast", R.id.synonymNext);
		((EditText) edit.findViewById(R.id.sciName)).setText("Erithacus rubecula melophilus");
		edit.findViewById(R.id.taxonNext).performClick();

		// After the save, the common name becomes the one synonym typed, Redbreast. That synonym's
		// key is the next in sequence after the seeded one, not the taxon key.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		TaxonRecord saved = db.getTaxon(ROBIN);
		assertEquals("Erithacus rubecula melophilus", saved.scientificName);
		assertEquals("Redbreast", saved.commonName);
		SynonymList rewritten = db.getSynonyms(saved);
		assertEquals(1, rewritten.size());
		assertEquals("CUSTOM0000000002", rewritten.get(0).synonymKey);
	}

	/**
	 * Opens BuildCustomTaxon in insert mode for group C001, then idles the looper so setup work
	 * has run before the test touches the views.
	 */
	BuildCustomTaxon build() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildCustomTaxon.class)
				.setAction(Intent.ACTION_INSERT).putExtra("RodisGroup", new TaxonGroup("C001", "Birds"));
		BuildCustomTaxon build = Robolectric.buildActivity(BuildCustomTaxon.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return build;
	}

	@Test
	public void bulkAddInsertsOneSpeciesPerLine() {
		BuildCustomTaxon build = build();
		((EditText) build.findViewById(R.id.customList)).setText("Turdus merula,Blackbird,Merle\n\nTroglodytes troglodytes");
		build.findViewById(R.id.customNext).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(build).getResultCode());
		TaxonRecord blackbird = db.getTaxon("CUSTOM0000000002");
		assertEquals("Turdus merula", blackbird.scientificName);
		assertEquals("Blackbird, Merle", blackbird.commonName);
		assertEquals("C001", blackbird.groupKey);
		// Synonym keys follow their own sequence: the seeded synonym holds 1, and Blackbird's two
		// synonyms take 2 and 3.
		assertEquals("CUSTOM0000000003", db.getSynonyms(blackbird).get(1).synonymKey);
		assertEquals("Troglodytes troglodytes", db.getTaxon("CUSTOM0000000003").scientificName);
	}

	@Test
	public void deletesTheGroupThenNamesANewOne() {
		BuildCustomTaxon build = build();
		build.findViewById(R.id.btnDeleteGroup).performClick();
		// Deleting the only group leaves no groups. So the new group below gets C001 again, and it
		// becomes the saved and only spinner entry.
		assertNull(db.getGroupByName("Birds"));

		build.findViewById(R.id.btnAddGroup).performClick();
		type(ShadowDialog.getLatestDialog(), R.id.groupName, "Moths", R.id.groupNext);
		assertEquals("C001", db.getGroupByName("Moths").groupKey);
		assertEquals("C001", new GroupPreferences(build).getGroupKey());
		assertEquals(1, build.groupSpinner.getCount());
	}

	@Test
	public void addGroupFormNamesAGroup() {
		AddGroup form = Robolectric.buildActivity(AddGroup.class).setup().get();
		// An empty name shows the toast and keeps the form open. The filled name then gets C002,
		// because C001 is still held by Birds.
		form.findViewById(R.id.groupNext).performClick();
		assertEquals("Group Name must be entered!", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.groupName)).setText("Moths");
		form.findViewById(R.id.groupNext).performClick();
		assertEquals("C002", db.getGroupByName("Moths").groupKey);
		assertEquals("Moths", new GroupPreferences(form).getGroup().groupName);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}
}
