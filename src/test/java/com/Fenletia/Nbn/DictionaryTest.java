/*
 * Robolectric tests of the species dictionary layer, with SampleDictionary.install run for both
 * the UK and the global source before each test. The tests check record lookup, group and subgroup
 * lists, search, the custom and checklist databases, and copying a custom list from an old key to
 * the current one. Most tests read through a DictionaryDataSource over the application context,
 * and some call UkTaxonSource, CustomDatabase or ChecklistDatabase directly. The reconfigure test
 * writes raw rows with the row helper, then reads them back through CustomDatabase once the copied
 * file has replaced the old one.
 */
package com.Fenletia.Nbn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	/**
	 * Application context, set anew in installSampleLists before each test and used by every test.
	 */
	Context context;

	@Before
	public void installSampleLists() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Both sources are installed because the tests read NBNSYS keys and ITIS keys through the
		// same DictionaryDataSource.
		SampleDictionary.install(new UkTaxonSource(context, (byte) 0));
		SampleDictionary.install(new GlobalTaxonSource(context, (byte) 0));
	}

	@Test
	public void looksUpTaxaGroupsSubgroupsAndSynonymsInEachSource() {
		DictionaryDataSource dictionary = new DictionaryDataSource(context);

		TaxonRecord blackbird = dictionary.lookupRecord("NBNSYS0000000001");
		assertEquals("Turdus merula", blackbird.scientificName);
		assertEquals("G01S01", blackbird.subgroupKey);
		TaxonRecord moose = dictionary.lookupRecord("ITIS900007");
		assertEquals("Alces alces", moose.scientificName);
		// The ITIS key's digits reappear as the tsn field: ITIS900007 gives 900007.
		assertEquals(900007, moose.tsn);
		assertEquals("Moose, Elk", moose.commonName);
		// no common name: the scientific name stands in
		assertEquals("Taraxacum officinale", dictionary.lookupRecord("NBNSYS0000000026").commonName);

		// the hidden X group is left out, "All" comes first
		assertArrayEquals(new String[] { "All", "Amphibians", "Birds", "Insects, etc (Hexapoda)", "Mammals",
				"Plants - vascular plants" }, dictionary.getGroups(context, DataSource.UK).getNames());
		// The stored dictionary type is switched to GLOBAL here, so the group and subgroup lookups
		// that follow read with that setting in place.
		new TaxonPreferences(context).setDictionaryType(DataSource.GLOBAL);
		assertEquals("G06", dictionary.getGroupByName("Fungi and lichens").groupKey);
		TaxonGroup birds = dictionary.getGroup("G01");
		// In this list Birds, G01, has three subgroups, and G01S02 is named Tits and chickadees.
		assertEquals(3, dictionary.getSubgroups(birds).size());
		assertEquals("G01S02", dictionary.getSubgroupByName(birds, "Tits and chickadees").subgroupKey);

		Cursor synonyms = dictionary.getSynonymCursor(moose);
		assertEquals(2, synonyms.getCount());
		// The global sample holds 19 taxa in all, counted through a fresh GlobalTaxonSource built
		// without the byte argument.
		assertEquals(19, new GlobalTaxonSource(context).getAllTaxa().size());
	}

	@Test
	public void allIsFoundByAnyStringOfThatName() {
		UkTaxonSource uk = new UkTaxonSource(context);
		// new String makes a distinct instance, so "All" must be matched by equality, not by
		// reference to a literal.
		assertEquals("All", uk.getGroupByName(new String("All")).groupKey);
		assertEquals("All", uk.getSubgroupByName(uk.getGroup("G01"), new String("All")).subgroupName);
	}

	@Test
	public void theListFolderIsMadeWithItsParents() throws Exception {
		UkTaxonSource uk = new UkTaxonSource(context, (byte) 0);
		// The whole parent of the taxon folder is deleted, so the next constructor must recreate
		// the folder together with its missing parents.
		File rodis = new File(uk.getTaxonDir()).getParentFile();
		org.apache.commons.io.FileUtils.deleteDirectory(rodis);
		new UkTaxonSource(context, (byte) 0);
		assertTrue(new File(uk.getTaxonDir()).isDirectory());
	}

	@Test
	public void groupImageViewDrawsItsImage() {
		final boolean[] drawn = { false };
		TaxonGroupImageView view = new TaxonGroupImageView(context, null);
		view.setImageDrawable(new android.graphics.drawable.ColorDrawable() {
			@Override
			public void draw(android.graphics.Canvas canvas) {
				drawn[0] = true;
			}
		});
		// onDraw is called directly, and the anonymous ColorDrawable only sets the flag when its
		// draw is reached.
		view.onDraw(new android.graphics.Canvas());
		assertTrue(drawn[0]);
	}

	@Test
	public void searchFindsTaxaByScientificNameOrSynonymWithinAGroup() {
		DictionaryDataSource dictionary = new DictionaryDataSource(context);
		// "thrush" under All matches exactly one record, NBNSYS0000000002, read back with
		// readRecord at position 0.
		Cursor found = dictionary.search("All", "thrush");
		assertEquals(1, found.getCount());
		assertEquals("NBNSYS0000000002", dictionary.readRecord(found, 0).taxonomicKey);
		// Within G03, "triturus" matches two rows, and the first one is Lissotriton vulgaris,
		// whose scientific name lacks the term, so its hit comes from another field.
		found = dictionary.search("G03", "triturus");
		assertEquals(2, found.getCount());
		assertEquals("Lissotriton vulgaris", dictionary.readRecord(found, 0).scientificName);
	}

	@Test
	public void customDictionaryIsCreatedAndSeededOnceFromTheGlobalList() {
		CustomDatabase custom = new CustomDatabase(context);
		// The first CustomDatabase creates the custom file and seeds it with 6 groups and 15
		// subgroups, and lastTaxonKey gives CUSTOM0000000000 at that point.
		TaxonGroupList groups = custom.getGroups(context, true);
		assertEquals(6, groups.size());
		assertEquals("Fungi and lichens", groups.get(2).groupName);
		assertEquals(15, custom.getAllSubgroups().size());
		assertEquals("CUSTOM0000000000", custom.lastTaxonKey());

		// A second instance over the same file must not seed again: the counts stay at 6 and 15
		// instead of doubling.
		custom = new CustomDatabase(context);
		assertEquals(6, custom.getGroups(context, true).size());
		assertEquals(15, custom.getAllSubgroups().size());
	}

	@Test
	public void checklistKeepsItsOtherSpeciesWhenOneIsRemoved() {
		ChecklistDatabase checklists = new ChecklistDatabase(context);
		// No headers exist before the first insert, and the stored id of Garden is learned by
		// reading it back by name.
		assertFalse(checklists.hasHeaders());
		checklists.insertHeader(new ChecklistHeader(0, "Pond"));
		checklists.insertHeader(new ChecklistHeader(0, "Garden"));
		ChecklistHeader garden = checklists.getHeaderByName("Garden");
		assertEquals("Garden", checklists.getHeaderById(garden.checklistId).checklistName);
		// Garden comes first although Pond was inserted first, so getAllHeaders is not in
		// insertion order.
		assertEquals("Garden", checklists.getAllHeaders().get(0).checklistName);

		// The inserts are wrapped in open and close, while deleteDetail below is called after
		// close.
		checklists.open();
		checklists.insertDetail(new ChecklistDetail(garden.checklistId, "NBNSYS0000000003"));
		checklists.insertDetail(new ChecklistDetail(garden.checklistId, "NBNSYS0000000004"));
		checklists.insertDetail(new ChecklistDetail(garden.checklistId, "ITIS900001"));
		checklists.close();
		checklists.deleteDetail(new ChecklistDetail(garden.checklistId, "NBNSYS0000000004"));

		ChecklistDetailList details = checklists.getDetails(garden.checklistId);
		assertEquals(2, details.size());
		// After the delete, convertList returns American Robin first and Erithacus rubecula
		// second, which is not the order the details were inserted in.
		TaxonList taxa = new DictionaryDataSource(context).convertList(details);
		assertEquals("American Robin", taxa.get(0).commonName);
		assertEquals("Erithacus rubecula", taxa.get(1).scientificName);

		// Deleting Garden leaves Pond as the only header.
		checklists.deleteChecklist(garden);
		assertEquals(1, checklists.getAllHeaders().size());
	}

	/**
	 * Builds ContentValues from alternating column names and values; every argument must be a
	 * String and the count must be even, or the cast or the i + 1 index throws.
	 */
	static ContentValues row(Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2)
			values.put((String) columnsAndValues[i], (String) columnsAndValues[i + 1]);
		return values;
	}

	@Test
	public void reconfigureKeepsEveryCustomTaxonAndSynonymUnderTheNewKey() {
		// a custom list written under the old key
		CustomTaxonReader reader = new CustomTaxonReader(context);
		// Rows go straight into the tables under their raw column names, bypassing the
		// CustomDatabase API.
		net.sqlcipher.database.SQLiteDatabase old = reader.helper.openDatabase();
		old.insert("RODIS_GROUP", "", row("Rodis_Group_Key", "C001", "Rodis_Group_Name", "Garden moths"));
		old.insert("RODIS_GROUP", "", row("Rodis_Group_Key", "G01", "Rodis_Group_Name", "Birds"));
		old.insert("RODIS_SUBGROUP", "", row("Rodis_Subgroup_Key", "G01S01", "Rodis_Subgroup_Name", "Thrushes",
				"Rodis_Group_Key", "G01"));
		old.insert("RODIS_TAXON", "", row("Taxonomic_Key", "CUSTOM0000000001", "Scientific_Name", "Noctua pronuba",
				"Common_Names_English", "Large Yellow Underwing", "Rank", "Species", "Rodis_Group_Key", "C001"));
		old.insert("RODIS_TAXON", "", row("Taxonomic_Key", "CUSTOM0000000002", "Scientific_Name", "Turdus viscivorus",
				"Rank", "Species", "Rodis_Group_Key", "G01", "Rodis_Subgroup_Key", "G01S01"));
		old.insert("Rodis_Synonym", "", row("Taxonomic_Key", "CUSTOM0000000001", "Synonym_Key", "CUSTOM0000000001",
				"Synonym", "Large Yellow Underwing", "Language", "English"));
		old.insert("Rodis_Synonym", "", row("Taxonomic_Key", "CUSTOM0000000002", "Synonym_Key", "CUSTOM0000000002",
				"Synonym", "Mistle Thrush", "Language", "English"));
		old.close();
		try {
			// CustomDatabase opens with the current key, so the file written under the old one
			// must throw SQLiteException here.
			new CustomDatabase(context);
			fail("the old key must not open under the new one");
		} catch (net.sqlcipher.database.SQLiteException expected) {
		}

		// ReconfigureTask's copy: read under the old key, write under the current one, move over
		CustomTaxonDatabase convert = new CustomTaxonDatabase(context);
		// The copy goes groups, subgroups, taxa, then synonyms, so each row follows the rows whose
		// keys it names, and every insert must return a positive row id.
		convert.openDatabase();
		for (TaxonGroup group : reader.getGroups())
			assertTrue(convert.insertGroup(group) > 0);
		for (Subgroup subgroup : reader.getSubgroups())
			assertTrue(convert.insertSubgroup(subgroup) > 0);
		for (TaxonRecord taxon : reader.getTaxa())
			assertTrue(convert.insertTaxon(taxon) > 0);
		for (SynonymRecord synonym : reader.getSynonyms())
			assertTrue(convert.insertSynonym(synonym) > 0);
		convert.close();
		reader.close();
		// The old file is deleted and the converted one renamed over it, so the next
		// CustomDatabase opens the copy under the usual custom file name.
		File custom = new File(reader.getTaxonDir(), "Rodis_Android_Custom.sqlite");
		assertTrue(custom.delete());
		assertTrue(new File(convert.getTaxonDir(), "Rodis_Convert_Custom.sqlite").renameTo(custom));

		CustomDatabase converted = new CustomDatabase(context);
		// The group names come back as Birds then Garden moths, although C001 was inserted first.
		assertArrayEquals(new String[] { "Birds", "Garden moths" }, converted.getGroups(context, true).getNames());
		assertEquals("Thrushes", converted.getAllSubgroups().get(0).subgroupName);
		TaxonRecord moth = converted.getTaxon("CUSTOM0000000001");
		assertEquals("Large Yellow Underwing", moth.commonName);
		assertEquals("C001", moth.groupKey);
		TaxonRecord thrush = converted.getTaxon("CUSTOM0000000002");
		assertEquals("G01S01", thrush.subgroupKey);
		assertEquals("Mistle Thrush", converted.getSynonyms(thrush).get(0).synonym);
		// lastTaxonKey now gives CUSTOM0000000002, the later of the two copied keys.
		assertEquals("CUSTOM0000000002", converted.lastTaxonKey());
	}
}
