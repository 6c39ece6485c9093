/*
 * Turns free text into custom species records with synonyms and stores them in CustomDatabase,
 * under a group picked from a spinner that is rebuilt from the stored groups. buildTaxaFromInput
 * gathers characters into pendingName. At each comma or newline it calls addPendingTaxon, and at
 * each newline it also calls saveCurrentSpecies. The newSpecies flag decides whether the next name
 * opens a species or adds a synonym to currentSpecies. Both kinds of key come from counters seeded
 * from the last stored keys.
 */
package com.Fenletia.Nbn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Iterator;

import uk.co.garbezo.rodis.R;

public class BuildCustomTaxon extends ManagedErrorCaptureActivity {

	TextView info1Label;
	TextView info2Label;
	ImageButton addGroupButton;
	ImageButton deleteGroupButton;
	Spinner groupSpinner;
	EditText customListInput;
	ArrayAdapter groupAdapter;
	
	CustomDatabase taxonCache;

	/**
	 * Last numbers used for synonym and species keys; each parse seeds them from the stored keys,
	 * and each new key increments its counter first.
	 */
	long synonymCount;
	long customCount;
	Context context;
	String pendingName;
	
	TaxonRecord currentSpecies;
	SynonymList synonyms;
	SynonymRecord currentSynonym;	
	Boolean saved = false;
	/**
	 * True when the next name must open a new species; false while names on the same line are
	 * added to currentSpecies as synonyms.
	 */
	Boolean newSpecies = false;
	TaxonGroup group;
	
	TaxonGroupList groupCatalog;

	/**
	 * Reloads the groups from the store, disables delete when there are none, and builds a new
	 * adapter from their names. It reads deleteGroupButton, so onCreate must have found that
	 * button before calling this.
	 */
	final void refreshGroupSpinner()
	{
		groupCatalog=taxonCache.getGroups(context,true);				
		groupSpinner=(Spinner)findViewById(R.id.groupSpinner);
		if (groupCatalog.size()==0) {
			deleteGroupButton.setEnabled(false);
		} else {
			deleteGroupButton.setEnabled(true);
		}

		groupAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, groupCatalog.getNames());

		groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		groupSpinner.setAdapter(groupAdapter);
		groupSpinner.setOnItemSelectedListener(new GroupSpinnerListener(this));
	}

	/**
	 * Shows the add_group layout in a dialog; its listeners get the activity, the name field and
	 * the dialog so they can save the name or dismiss.
	 */
	static void showNewGroupDialog(BuildCustomTaxon taxon)
	{
		Dialog dialog = new Dialog(taxon.context);
		dialog.setContentView(R.layout.add_group);
		dialog.setTitle("Create New Species Group");
		EditText groupNameInput = (EditText)dialog.findViewById(R.id.groupName);
		
		Button btnCancel=(Button)dialog.findViewById(R.id.groupCancel);
		btnCancel.setOnClickListener(new DialogCancelListener(taxon, groupNameInput, dialog));
		
		Button btnNext=(Button)dialog.findViewById(R.id.groupNext);
		btnNext.setOnClickListener(new SaveGroupNameListener(taxon, groupNameInput, dialog));
		dialog.show();
	}

	/**
	 * Turns pendingName into a new species or a synonym of currentSpecies, keyed from its own
	 * counter; a new species takes group.groupKey, so group must be non-null then.
	 */
	final void addPendingTaxon()
	{
		if (newSpecies) {
			customCount++;
			String gk="";
			// Pads the count to ten digits: a customCount of 42 gives 0000000042 and the key
			// CUSTOM0000000042, while counts of ten or more digits are used unpadded.
			if (customCount<10)
				gk = "000000000"+String.valueOf(customCount);
			else if (customCount<100)
				gk = "00000000"+String.valueOf(customCount);
			else if (customCount<1000)
				gk = "0000000"+String.valueOf(customCount);
			else if (customCount<10000)
				gk = "000000"+String.valueOf(customCount);
			else if (customCount<100000)
				gk = "00000"+String.valueOf(customCount);
			else if (customCount<1000000)
				gk = "0000"+String.valueOf(customCount);
			else if (customCount<10000000)
				gk = "000"+String.valueOf(customCount);
			else if (customCount<100000000)
				gk = "00"+String.valueOf(customCount);
			else if (customCount<1000000000)
				gk = "0"+String.valueOf(customCount);
			else gk = String.valueOf(customCount);

			gk = "CUSTOM" + gk;
			currentSpecies=new TaxonRecord(gk,0,pendingName,"","","","Species",300,group.groupKey,"");
			// Clearing newSpecies makes the following names on this line synonyms of this record.
			pendingName = "";
			newSpecies = false;
		} else {
			synonymCount++;
			String gk="";
			if (synonymCount<10)
				gk = "000000000"+String.valueOf(synonymCount);
			else if (synonymCount<100)
				gk = "00000000"+String.valueOf(synonymCount);
			else if (synonymCount<1000)
				gk = "0000000"+String.valueOf(synonymCount);
			else if (synonymCount<10000)
				gk = "000000"+String.valueOf(synonymCount);
			else if (synonymCount<100000)
				gk = "00000"+String.valueOf(synonymCount);
			else if (synonymCount<1000000)
				gk = "0000"+String.valueOf(synonymCount);
			else if (synonymCount<10000000)
				gk = "000"+String.valueOf(synonymCount);
			else if (synonymCount<100000000)
				gk = "00"+String.valueOf(synonymCount);
			else if (synonymCount<1000000000)
				gk = "0"+String.valueOf(synonymCount);
			else gk = String.valueOf(synonymCount);
			gk = "CUSTOM" + gk;
			// Synonym keys come from synonymCount, a separate sequence from the species keys.
			currentSynonym = new SynonymRecord(currentSpecies.taxonomicKey,gk,pendingName,"English");
			synonyms.add(currentSynonym);
			// Each synonym is also appended to commonName, so "oak" then "english oak" give "oak,
			// english oak".
			if ("".equals(currentSpecies.commonName)) {
				currentSpecies.commonName = currentSynonym.synonym;
			} else {
				currentSpecies.commonName += ", " + currentSynonym.synonym;
			}
			pendingName = "";
		}
	}	

	/**
	 * Does nothing when no group is selected; otherwise it deletes the group, clears the selection
	 * and saved, and reloads the spinner so the group disappears.
	 */
	static void deleteSelectedGroup(BuildCustomTaxon taxon)
	{
		if (taxon.group != null) {
			taxon.taxonCache.deleteGroup(taxon.group);
			taxon.group = null;
			taxon.saved = false;
			taxon.refreshGroupSpinner();
		}
	}
	
	/**
	 * Writes currentSpecies and then every queued synonym, starts an empty queue, and sets
	 * newSpecies so the next name opens a new species.
	 */
	final void saveCurrentSpecies()
	{
		taxonCache.insertTaxon(currentSpecies);
		Iterator<SynonymRecord> it = synonyms.iterator();
		while (it.hasNext()) {
			SynonymRecord t = it.next();
			taxonCache.insertSynonym(t);
		}
	
		synonyms = new SynonymList();
		newSpecies = true;
	}

	// Each line of the input is a species, commas separate its synonyms
	static void buildTaxaFromInput(BuildCustomTaxon taxon)
	{
		// Stored keys are "CUSTOM" plus digits, so substring(6) drops the prefix and the counters
		// continue from the last number; Long.valueOf throws if the rest is not a number.
		taxon.customCount = Long.valueOf(taxon.taxonCache.lastTaxonKey().substring(6));
		taxon.synonymCount = Long.valueOf(taxon.taxonCache.lastSynonymKey().substring(6));
		taxon.synonyms = new SynonymList();
		taxon.newSpecies = true;
		String text = taxon.customListInput.getText().toString();
		int length = text.length();
		taxon.pendingName = "";
		// For "Quercus robur,oak,english oak\n", the first comma creates the species and the
		// second adds the synonym "oak". The newline then adds "english oak" and saves all three
		// records.
		for (int i = 0; i < length; i++) {
			char ch = text.charAt(i);
			// A newline ends a species and saves it with its synonyms; a blank line holds none and
			// saves nothing. A comma only closes one name. Nothing is trimmed, so spaces around
			// commas stay in names.
			if ("\n".equals(String.valueOf(ch))) {
				if (!taxon.newSpecies || !"".equals(taxon.pendingName)) {
					taxon.addPendingTaxon();
					taxon.saveCurrentSpecies();
				}
			} else if (",".equals(String.valueOf(ch))) {
				taxon.addPendingTaxon();
			} else {
				taxon.pendingName += String.valueOf(ch);
			}
		}
		// Saves the last line when the text does not end with a newline.
		if (!"".equals(taxon.pendingName)) {
			taxon.addPendingTaxon();
			taxon.saveCurrentSpecies();
		}
	}
	
	/**
	 * Opens the store and wires the buttons before refreshGroupSpinner, which needs
	 * deleteGroupButton. The preselected group comes from the RodisGroup extra and is null when
	 * that extra is absent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.build_custom);						
		context = this;
		info1Label = (TextView) findViewById(R.id.customInfo1);
		info2Label = (TextView) findViewById(R.id.customInfo2);
		taxonCache = new CustomDatabase(context);
		customListInput = (EditText)findViewById(R.id.customList);
		
		addGroupButton = (ImageButton)findViewById(R.id.btnAddGroup);
		addGroupButton.setOnClickListener(new NewGroupClickListener(this));
		
		deleteGroupButton = (ImageButton)findViewById(R.id.btnDeleteGroup);
		deleteGroupButton.setOnClickListener(new DeleteGroupClickListener(this));
		
		Button btnSave=(Button)findViewById(R.id.customNext);
		btnSave.setOnClickListener(new SaveCustomTaxonListener(this));
		
		Button btnCancel=(Button)findViewById(R.id.customCancel);
		btnCancel.setOnClickListener(new CancelCustomTaxonListener(this));
	
		Intent i = getIntent();
		group = (TaxonGroup) i.getSerializableExtra("RodisGroup");
		
		refreshGroupSpinner();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

}
