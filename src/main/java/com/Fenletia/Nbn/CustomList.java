/*
 * Lists custom species by group or, when started with IS_CHECKLIST true, species checklists, with
 * onCreate opening the store for that mode. A spinner holds group or checklist names. refreshList
 * loads the rows for the current group or checklist, turns them into a TaxonList for
 * SearchResultAdapter, and uses a ViewSwitcher to show either the list or its first view.
 * showingList records which view is on screen so the switcher moves only when that must change.
 * Checklists can be created through a name dialog and deleted, and a RESULT_OK result reloads the
 * list.
 */
package com.Fenletia.Nbn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.view.Menu;
import com.google.analytics.tracking.android.EasyTracker;

import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.menu.MenuCustomList;

public class CustomList extends MenuCustomList {

	TaxonGroupList groupCatalog;
	ArrayAdapter adapter;
	CustomDatabase taxonCache;
	ListView listView;

	Cursor cursor;

	Spinner groupSpinner;
	Context context;
	TaxonList rows;
	TaxonRecord species;
	ImageButton addListButton;
	ImageButton deleteListButton;
	ViewSwitcher viewSwitcher;
	/**
	 * True while the switcher shows the list; it must change together with every showNext or
	 * showPrevious call.
	 */
	private boolean showingList = false;
	
	ChecklistDatabase checklistStore;

	DictionaryDataSource dictionary;
	
	ChecklistHeaderList checklistCollection;
	
	ChecklistHeader checklist;
	ChecklistDetailList checklistRows;
	ChecklistDetail checklistDetail;
	
	Boolean saved = false;

	/**
	 * Rebuilds the spinner for the current mode; its selection listener gets this activity. In
	 * checklist mode an empty store hides delete, disables adding and refreshes the list at once.
	 */
	final void refreshSpinner()
	{
		
		groupSpinner=(Spinner)findViewById(R.id.groupSpinner);
		
		if (checklistMode)
		{

			checklistCollection = checklistStore.getAllHeaders();
			adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,checklistCollection.getNames());
			
			if (!checklistCollection.isEmpty()) {
				deleteListButton.setVisibility(View.VISIBLE);
				// addItem can still be null here, for example when this runs from onCreate before
				// the options menu exists; onCreateOptionsMenu repeats the disable at that point.
				if (addItem!=null)
				{
					addItem.setEnabled(true);
				}				
			} else {
				deleteListButton.setVisibility(View.GONE);
				if (addItem!=null)
				{
					addItem.setEnabled(false);
				}
				checklistRows = new ChecklistDetailList();
				refreshList();
			}
		} else {

			groupCatalog=taxonCache.getGroups(context);
			adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, groupCatalog.getNames());
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		groupSpinner.setAdapter(adapter);
		groupSpinner.setOnItemSelectedListener(new CustomListSpinnerSelectionListener(this));
	}

	/**
	 * Needs checklist set in checklist mode and group set otherwise, since their keys choose the
	 * rows to load.
	 */
	final void refreshList()
	{
		if (checklistMode==true)
			{
			checklistRows = checklistStore.getDetails(checklist.checklistId);
			}
		else
			{
			cursor = taxonCache.getTaxaInGroup(this.group.groupKey);
			}
		// Nothing to show means no checklist rows, or a null cursor in group mode. An empty but
		// non-null cursor still reaches the count check below.
		if(checklistMode ? this.checklistRows.isEmpty() : cursor == null){
			if (showingList)
			{
				viewSwitcher.showPrevious();
				showingList = false;
			}
		} else {
			if  (checklistMode == true)
				{
				rows = dictionary.convertList(checklistRows);
				}
				else
				{
				rows = SearchResultAdapter.readTaxa(cursor, true);					
				}		

			SearchResultAdapter sra = new SearchResultAdapter(context, rows);			
			listView.setAdapter(sra);
				// Item clicks get a listener only in group mode; long clicks are set for both
				// modes in onCreate.
				if(!checklistMode) {
					listView.setOnItemClickListener(new CustomListItemClickListener(this, sra));
			}
				if(checklistMode) {
				// The list view is shown only when there is at least one row, and the switcher
				// moves only when showingList says the view must change.
				if (checklistRows.size() > 0) {
					if (!this.showingList) {
						this.viewSwitcher.showNext();
						this.showingList = true;
					}
				} else {
					if (this.showingList)
						this.viewSwitcher.showPrevious();
					this.showingList = false;
				}
			}else {
				if (this.cursor.getCount() >0) {
					if (!this.showingList) {
						this.viewSwitcher.showNext();
						this.showingList = true;
					}
				} else {
					if (this.showingList)
						this.viewSwitcher.showPrevious();
					this.showingList = false;
				}
			}
		}//end else
	}//end refreshList ()

	/**
	 * Reuses the add_group layout with its label changed, so the same view ids serve both dialogs.
	 */
	static void showNewChecklistDialog(CustomList list)
	{
		Dialog dialog = new Dialog(list.context);
		dialog.setContentView(R.layout.add_group);
		dialog.setTitle("Create New Checklist");
		TextView nameLabel = (TextView)dialog.findViewById(R.id.AgroupName);
		nameLabel.setText("Checklist Name:");
		EditText nameInput = (EditText)dialog.findViewById(R.id.groupName);
		
		Button btnCancel=(Button)dialog.findViewById(R.id.groupCancel);
		btnCancel.setOnClickListener(new CancelDialogClickListener(list, nameInput, dialog));
		
		Button btnNext=(Button)dialog.findViewById(R.id.groupNext);
		btnNext.setOnClickListener(new ChecklistNameClickListener(list, nameInput, dialog));
		dialog.show();
	}

	/**
	 * After deleting, checklist becomes a header with id 0 rather than null, then saved is cleared
	 * and the spinner reloads.
	 */
	static void deleteSelectedChecklist(CustomList list)
	{
		if (list.checklist != null) {
			list.checklistStore.deleteChecklist(list.checklist);
			list.checklist = new ChecklistHeader(0, "");
			list.saved = false;
			list.refreshSpinner();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
	// With only a default branch, every request code goes to the superclass and a RESULT_OK result
	// reloads the list.
	switch (requestCode) {
			default:
			super.onActivityResult(requestCode, resultCode, data);
			
			  if (resultCode == RESULT_OK) {
			  refreshList();
			}
		}
	 }
	
@Override
public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The extra decides the title, which store is opened, and whether the add and delete
		// buttons are shown; when it is missing, group mode is used.
		checklistMode = intent.getBooleanExtra("IS_CHECKLIST", false);
		setContentView(R.layout.custom_list);
			if (checklistMode)
				setTitle("Species Checklists");
			else
				setTitle("Custom Species List");
		context = this;
		addListButton = (ImageButton)findViewById(R.id.btnAddList);
		deleteListButton = (ImageButton)findViewById(R.id.btnDeleteList);
		
		if (checklistMode) {
			checklistStore = new ChecklistDatabase(context);
			dictionary = new DictionaryDataSource(context);
					addListButton.setOnClickListener(new NewChecklistClickListener(this));

					deleteListButton.setOnClickListener(new DeleteChecklistClickListener(this));
		} else {
			taxonCache = new CustomDatabase(context);
			addListButton.setVisibility(View.GONE);
			deleteListButton.setVisibility(View.GONE);
		}


		viewSwitcher = (ViewSwitcher)findViewById(R.id.vsCustomList);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemLongClickListener(new CustomListItemLongClickListener(this));

		// The starting checklist or group comes from GroupPreferences and must be set before
		// refreshSpinner, which may reach refreshList.
		GroupPreferences gPref = new GroupPreferences(context);
		if (checklistMode) {
			checklist = gPref.getChecklist();
		} else
			group = gPref.getGroup();

		refreshSpinner();

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
        // In group mode the && test stops before checklistCollection, which is only loaded in
        // checklist mode.
        final boolean ret = super.onCreateOptionsMenu(menu);
        // Adding is disabled while there is no checklist.
        if (checklistMode &&  this.checklistCollection.isEmpty())
        {
        	addItem.setEnabled(false);
        }
        return ret;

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
