/*
 * Robolectric tests of CustomList. The database is seeded with two groups, each holding one
 * species. In browse mode, a saved group filters the rows, a row click and the first menu item
 * start the edit and build screens, and a confirmed long-press deletes a species. The ViewSwitcher
 * shows child 1 while rows exist and child 0 when none are left. In checklist mode, a list is
 * named in a dialog, filled through the store, refreshed by a returned result, trimmed by a
 * long-press and then deleted.
 */
package com.Fenletia.Nbn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import uk.co.garbezo.rodis.R;

@RunWith(RobolectricTestRunner.class)
public class CustomListTest {

	static final String ROBIN = "CUSTOM0000000001", MOTH = "CUSTOM0000000002";
	CustomDatabase db;

	static {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@Before
	public void seed() {
		db = new CustomDatabase(RuntimeEnvironment.getApplication());
		db.saveGroup(new TaxonGroup("C001", "Birds"));
		db.saveGroup(new TaxonGroup("C002", "Moths"));
		db.saveTaxon(new TaxonRecord(ROBIN, 0, "Erithacus rubecula", "", "", "Robin", "Species", 300, "C001", ""));
		db.saveTaxon(new TaxonRecord(MOTH, 0, "Biston betularia", "", "", "Peppered moth", "Species", 300, "C002", ""));
	}

	/**
	 * The IS_CHECKLIST extra chooses between browsing species and managing checklists.
	 */
	static CustomList open(boolean checklists) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomList.class).putExtra("IS_CHECKLIST", checklists);
		CustomList list = Robolectric.buildActivity(CustomList.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return list;
	}

	static void longPressAndConfirm(ListView rows, int position) {
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * onCreatePanelMenu fills a fresh MenuBuilder, and item 0 is selected. The returned intent is
	 * whichever start is queued next.
	 */
	static Intent menu(CustomList list) {
		MenuBuilder menu = new MenuBuilder(list);
		list.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void browsesAGroupAndDeletesASpeciesOnLongPress() {
		new GroupPreferences(RuntimeEnvironment.getApplication()).saveGroup(new TaxonGroup("C001", "Birds"));
		CustomList list = open(false);
		assertEquals("All", list.groupSpinner.getItemAtPosition(0));
		ListView rows = (ListView) list.findViewById(R.id.list);
		ViewSwitcher switcher = (ViewSwitcher) list.findViewById(R.id.vsCustomList);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(1, switcher.getDisplayedChild());

		// The row click's intent is consumed on the next line, so menu(list) after it returns the
		// menu's own intent.
		rows.performItemClick(null, 0, 0);
		assertEquals(ROBIN, shadowOf(list).getNextStartedActivity().getStringExtra("IntentTaxonKey"));
		assertEquals(BuildCustomTaxon.class.getName(), menu(list).getComponent().getClassName());

		longPressAndConfirm(rows, 0);
		assertNull(db.getTaxon(ROBIN));
		assertEquals(0, switcher.getDisplayedChild());
	}

	@Test
	public void aSavedGroupMissingFromTheListSelectsNothingOutOfRange() {
		// D01 is not one of the seeded groups, so the spinner stays on "All" at position 0 and
		// both species are listed.
		new GroupPreferences(RuntimeEnvironment.getApplication()).saveGroup(new TaxonGroup("D01", "Dictionary birds"));
		CustomList list = open(false);
		assertEquals(0, list.groupSpinner.getSelectedItemPosition());
		assertEquals(2, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void checklistsAreCreatedFilledAndDeleted() {
		CustomList list = open(true);
		list.findViewById(R.id.btnAddList).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.groupName)).setText("Garden");
		dialog.findViewById(R.id.groupNext).performClick();
		ShadowLooper.idleMainLooper();
		ChecklistDatabase store = new ChecklistDatabase(RuntimeEnvironment.getApplication());
		// The header is found by name because the new checklist's id is only known from the store.
		int id = store.getHeaderByName("Garden").checklistId;
		assertEquals("Garden", list.groupSpinner.getSelectedItem());

		Intent search = menu(list);
		assertTrue(search.getBooleanExtra("BUILD_CHECKLIST", false));
		// The two details are written straight into the store between open and close, not through
		// the screen.
		store.open();
		store.insertDetail(new ChecklistDetail(id, ROBIN));
		store.insertDetail(new ChecklistDetail(id, MOTH));
		store.close();
		// Delivering RESULT_OK for the search intent reloads the list, which now shows the two
		// details inserted above.
		shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertEquals(2, rows.getAdapter().getCount());

		longPressAndConfirm(rows, 0);
		assertEquals(1, store.getDetails(id).size());
		assertEquals(1, rows.getAdapter().getCount());

		// Only one checklist existed, so an empty header list shows that it was deleted.
		list.findViewById(R.id.btnDeleteList).performClick();
		assertTrue(store.getAllHeaders().isEmpty());
	}
}
