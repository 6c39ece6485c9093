/*
 * Edits one custom taxon found by the key in the IntentTaxonKey extra, showing its scientific
 * name, its group name and its synonyms. Synonym changes go through a dialog whose listeners act
 * on this activity. Results that come back through onActivityResult are read from
 * SynonymPreferences, added to or replaced in the synonyms list, and the list is redrawn.
 */
package com.Fenletia.Nbn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Iterator;

import uk.co.garbezo.rodis.R;

public class CustomEdit extends ManagedErrorCaptureActivity {

	TaxonRecord species;
	Context context;
	TextView groupLabel;
	EditText scientificNameInput;
	CustomDatabase taxonCache;
	TaxonGroup group;
	ListView synonymList;
	String[] synonymNames;
	String[] synonymValues;
	ArrayAdapter synonymAdapter;
	/**
	 * Working copy of the taxon's synonyms; the list view shows it and returned results change it.
	 */
	SynonymList synonyms;
	SynonymRecord synonym;
	int mode; // 1 = adding a new synonym, otherwise editing an existing one
	/**
	 * Position that is replaced when a result comes back with a request code other than 1.
	 */
	int editIndex;

	
	/**
	 * Rebuilds two arrays in list order, holding names for display and keys at the same index,
	 * then sets a new adapter over the names. It needs synonymList, so onCreate finds the list
	 * first.
	 */
	final void refreshSynonymList()
	{		
		int c = synonyms.size();
		synonymNames=new String[c];
		synonymValues = new String[c];
		
		Iterator<SynonymRecord> it = synonyms.iterator();
		int i=0;
		while (it.hasNext()) {
			SynonymRecord synonym = it.next();
			synonymNames[i] = synonym.synonym;
			synonymValues[i] = synonym.synonymKey;
			i++;
		}
		
		synonymAdapter = new ArrayAdapter(context,android.R.layout.simple_list_item_1, synonymNames);
		synonymList.setAdapter(synonymAdapter);
	}

	/**
	 * Shows the taxon's scientific name, and the input starts from edit.synonym, so that must be
	 * set before the call; mode picks the title.
	 */
	static void showSynonymDialog(CustomEdit edit)
	{
		Dialog dialog = new Dialog(edit.context);
		dialog.setContentView(R.layout.synonym_edit);
		if (edit.mode == 1)
			dialog.setTitle("New Species Synonym");
		else
			dialog.setTitle("Edit Species Synonym");
		
		TextView sciName = (TextView)dialog.findViewById(R.id.sciName);
		sciName.setText(edit.species.scientificName);
		
		EditText synonymInput = (EditText)dialog.findViewById(R.id.synonym);
		synonymInput.setText(edit.synonym.synonym);
		
		Button btnCancel=(Button)dialog.findViewById(R.id.synonymCancel);
		btnCancel.setOnClickListener(new HideKeyboardDismissListener(edit, synonymInput, dialog));
		
		Button btnSave=(Button)dialog.findViewById(R.id.synonymNext);
		btnSave.setOnClickListener(new SaveSynonymListener(edit, synonymInput, dialog));
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	// Only RESULT_OK results change the list, and the synonym is read from SynonymPreferences
	// rather than from the intent data.
	super.onActivityResult(requestCode, resultCode, data);
	if (resultCode==RESULT_OK)
		{
			SynonymPreferences stp = new SynonymPreferences(context);
			SynonymRecord t = stp.getSynonym();
			
			// Request code 1 appends; any other code replaces the entry at editIndex, which must
			// then be a valid index.
			if (requestCode == 1) // Adding a new synonym
				synonyms.add(t);
			else
				synonyms.set(editIndex, t);
			refreshSynonymList();
		 }
	 }

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.custom_edit);
	context = this;
	taxonCache = new CustomDatabase(context);
	
	Intent i = getIntent();
	String taxonKey = i.getStringExtra("IntentTaxonKey");
	// The result of getTaxon is used at once, so the key must name a stored taxon.
	species=taxonCache.getTaxon(taxonKey);

	scientificNameInput = (EditText)findViewById(R.id.sciName);
	scientificNameInput.setText(species.scientificName);

	group = taxonCache.getGroup(species.groupKey);
	
	groupLabel = (TextView)findViewById(R.id.groupName);
	groupLabel.setText(group.groupName);
	
	synonyms = new SynonymList();
	synonyms = taxonCache.getSynonyms(species);
	
	
	
	Button btnSave=(Button)findViewById(R.id.taxonNext);
	btnSave.setOnClickListener(new SaveClickListener(this));
	
	Button btnCancel=(Button)findViewById(R.id.taxonCancel);
	btnCancel.setOnClickListener(new CancelEditClickListener(this));
	
	ImageButton btnAdd =(ImageButton)findViewById(R.id.btnAddSynonym);
	btnAdd.setOnClickListener(new AddSynonymClickListener(this));
	
	synonymList=(ListView)findViewById(R.id.list);
	// Fills the list with the loaded synonyms before the click listeners are attached.
	refreshSynonymList();
	synonymList.setOnItemLongClickListener(new SynonymLongClickListener(this));
	synonymList.setOnItemClickListener(new SynonymItemClickListener(this));
	}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event)  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
        // Back returns RESULT_CANCELED and finishes; the default key handling still runs
        // afterwards.
        Intent iResult = new Intent();
        setResult(RESULT_CANCELED, iResult);
        finish();
    }
    return super.onKeyDown(keyCode, event);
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


}//end class
