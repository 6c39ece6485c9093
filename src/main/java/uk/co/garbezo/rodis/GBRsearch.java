/*
 * Runs a taxon search screen whose behaviour is set by the launching intent's action:
 * originalRequest becomes 2 for edit, 1 for insert or chooser, 3 for pick, and stays 0 otherwise.
 * onCreate reads that intent, fills a group (or checklist) spinner and a dictionary spinner, and
 * may open the system search dialog. A later intent arrives through onNewIntent, which stores it
 * for onResume to pass once to handleIntent. handleIntent either acts on one chosen taxon row
 * (saving it to preferences, opening the map or importing it) or calls performSearch. In mode 1,
 * performSearch keeps per-row selection flags in selectedItems across searches and saved state.
 */
package uk.co.garbezo.rodis;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Fenletia.Nbn.AvailableDictionaries;
import com.Fenletia.Nbn.ChecklistDatabase;
import com.Fenletia.Nbn.ChecklistHeader;
import com.Fenletia.Nbn.ChecklistHeaderList;
import com.Fenletia.Nbn.DictionaryDataSource;
import com.Fenletia.Nbn.SearchResultList;
import com.Fenletia.Nbn.GroupPreferences;
import com.Fenletia.Nbn.TaxonGroup;
import com.Fenletia.Nbn.TaxonGroupList;
import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Nbn.TaxonRecord;
import com.Fenletia.Nbn.TaxonSearchProvider;
import com.google.analytics.tracking.android.EasyTracker;

import uk.co.garbezo.rodis.menu.MenuSearch;
import uk.co.garbezo.rodis.menu.SearchResultAdapter;

public class GBRsearch extends MenuSearch {


	
	//BACK OFFICE
	boolean isChecklist=false;
	/**
	 * Read from the insert intent, forced false for the chooser action, and carried through saved
	 * state in mode 1.
	 */
	boolean buildChecklist=false;
	String lastSearch=null;
	int selectionCount=0;
	/**
	 * One flag per result row, in result order. A length of 0 means there is no selection state
	 * yet; performSearch rebuilds it from the results whenever its length is not theirs.
	 */
	protected boolean[] selectedItems=new boolean[0];
	/**
	 * Taken from the edit intent's groupSearch extra; when true the search dialog is not opened on
	 * start, and selectGroup later opens the group spinner once and clears the flag.
	 */
	boolean groupSearch=false;
	/**
	 * Only consulted in mode 2, where it decides whether onCreate opens the search dialog.
	 */
	boolean openSearchOnStart=true;
	/**
	 * Counts selectGroup calls outside checklist mode until it reaches 2; the first two calls
	 * raise it from 0 to 1 and from 1 to 2, and every call after that opens the search dialog
	 * instead.
	 */
	int searchCount=0;

	/**
	 * 0 default, 1 insert or chooser, 2 edit, 3 pick; it decides which preferences store is used,
	 * whether selection flags are kept and whether the screen finishes after a choice.
	 */
	int originalRequest=0;
	boolean pendingSearch=false;
	
///DATA
	
	Context context;
	
	/**
	 * Lists checklist header names in checklist mode, taxon group names otherwise.
	 */
	ArrayAdapter groupAdapter;
	TaxonGroupList groupList;
	TaxonGroup rodisGroup;
	
	ChecklistDatabase checklistManager;
	ChecklistHeaderList checklistGroups;
    Cursor cursor;
    String query;
    com.Fenletia.Nbn.TaxonRecord taxon;
    com.Fenletia.Nbn.TaxonList searchResults;
    com.Fenletia.Nbn.SearchResultAdapter searchAdapter;
    ChecklistHeader checklist;
    ChecklistHeader savedChecklist;
    com.Fenletia.Nbn.ChecklistDetailList checklistItems;


	///Views
	Spinner groupSpinner,dictionarySpinner;
	
	////////////
	///Database
	/////////////
	
	DictionaryDataSource database;
	ArrayAdapter dictionaryAdapter;
	
	TextView searchInfo;

	/**
	 * Asks the system SearchManager to show the search UI for this component; a submitted query
	 * comes back as an ACTION_SEARCH intent, which handleIntent reads.
	 */
	final void openSearchDialog() {
	    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	    searchManager.startSearch(null, false, getComponentName(), null, false);
	}


	Intent intentToHandle;
	com.Fenletia.Settings.RecordingPreferences settings;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			
    	// Kept in a field so onResume, not onCreate, handles the intent's search or chosen row.
    	intentToHandle = getIntent();

	    if (Intent.ACTION_EDIT.equals(intentToHandle.getAction())) {
	    	originalRequest = 2;
	    	groupSearch=intentToHandle.getBooleanExtra("groupSearch",false);
	    	if (groupSearch) {
	    		openSearchOnStart=false;
	    	}
	    	// Writing false back means a later read of this same Intent object does not turn group
	    	// search on again.
	    	intentToHandle.putExtra("groupSearch", false);
		} else if (Intent.ACTION_INSERT.equals(intentToHandle.getAction())) {
			originalRequest = 1;
			isChecklist=intentToHandle.getBooleanExtra("IS_CHECKLIST",false);
			buildChecklist=intentToHandle.getBooleanExtra("BUILD_CHECKLIST",false);

		} else if (Intent.ACTION_CHOOSER.equals(intentToHandle.getAction())) {
			// The chooser action always means checklist mode without building a checklist.
			originalRequest = 1;
			isChecklist=true;
			buildChecklist=false;
		} else if (Intent.ACTION_PICK.equals(intentToHandle.getAction())) {
			originalRequest = 3;
		}

		
        setContentView(R.layout.gbr_search);
        context=this;
		settings=new com.Fenletia.Settings.RecordingPreferences(context);
        searchInfo=(TextView) findViewById(R.id.searchInfo);
        // Checklist mode lists a whole checklist without a typed query, so the result-count line
        // is hidden.
        if (isChecklist) {searchInfo.setVisibility(View.GONE);}
        listView=(ListView) findViewById(R.id.list);
    	searchButton = (ImageButton)findViewById(R.id.btnSearch);
        searchButton.setLongClickable(true);
        searchButton.setOnClickListener(searchClickListener);
        searchButton.setOnLongClickListener(searchLongClickListener);

        // In edit mode the dialog opens unless a group search was asked for; in the other modes it
        // opens only outside checklist mode and when the auto-open setting is on, which the button
        // icon also shows.
        if (originalRequest==2) {
        	if(openSearchOnStart) {
        		openSearchDialog();
        	}
        } else {
        	if (!isChecklist && settings.isSpeciesSearchAutoOpen()) {
        		searchButton.setImageResource(R.drawable.ic_ab_search_auto_open);
        		openSearchDialog();
        	}
        }
        
		database = new DictionaryDataSource(context);
		
		///LOAD GROUPS
		groupSpinner=(Spinner) findViewById(R.id.groupSpinner);
		
		// In checklist mode the group spinner offers checklists from ChecklistDatabase instead of
		// taxon groups.
		if(isChecklist) {
			checklistManager=new ChecklistDatabase(context);
			checklistGroups= checklistManager.getAllHeaders();
			groupAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,checklistGroups.getNames());

			
		} else {
			groupList=database.getGroups(context);
			groupAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,groupList.getNames());

		}
		groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		groupSpinner.setAdapter(groupAdapter);
        
		//Surely there is a better way to figure out how to do this?
		TaxonSearchProvider remoteProvider = (TaxonSearchProvider)
	    	    this.getContentResolver().acquireContentProviderClient("com.Fenletia.Nbn.TaxonSearchProvider").getLocalContentProvider();
		
		String[] dictionaries;
		
		// Insert mode in checklist mode offers only "Custom"; other insert requests pass true, and
		// all other modes pass false, both to the provider's onContentChanged and to the
		// dictionary listing.
		if (originalRequest==1) {
			if (isChecklist) {
				dictionaries=new String[] {"Custom"};
			} else {
				remoteProvider.onContentChanged(true);
				dictionaries=AvailableDictionaries.listAvailableDictionaries(context, true);
	
			}
		} else {
			remoteProvider.onContentChanged(false);
			dictionaries=AvailableDictionaries.listAvailableDictionaries(context, false);
		}
		
        dictionarySpinner=(Spinner) findViewById(R.id.spinnerDictionaryList);
        dictionaryAdapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, dictionaries);
        dictionaryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dictionarySpinner.setAdapter(dictionaryAdapter);
        // The stored dictionary is shown first, so the listener does not overwrite it with entry 0.
        String storedDictionary = new TaxonPreferences(context).getDictionaryType().name();
        // Entries are compared upper-cased with the enum constant's name, so an entry's case does
        // not matter; with no match the spinner keeps entry 0, and with several the last one wins.
        for (int d = 0; d < dictionaries.length; d++) {
        	if (dictionaries[d].toUpperCase().equals(storedDictionary)) dictionarySpinner.setSelection(d);
        }
        dictionarySpinner.setOnItemSelectedListener(dictionarySelectedListener);
        
        
		groupSpinner.setOnItemSelectedListener(groupSelectedListener);
	    
        // Checklist mode needs no dictionary or typed search, so the dictionary row is hidden and
        // the search button is taken out of its layout.
        if (isChecklist) {
        	((LinearLayout)findViewById(R.id.llDictionaryList)).setVisibility(View.GONE);
        	((LinearLayout)findViewById(R.id.llSearch)).removeView(searchButton);
        }


	}
	

	AdapterView.OnItemSelectedListener groupSelectedListener=new GbrSearchItemSelectedListener(this);
	ImageButton searchButton;
	
	View.OnClickListener searchClickListener= new SearchButtonListener(this);

	View.OnLongClickListener searchLongClickListener=new AutoOpenToggleListener(this);

	AdapterView.OnItemSelectedListener dictionarySelectedListener=new SpinnerSelectionListener(this);
		

	
	@Override
	public void onDestroy() {
		// The soft keyboard is hidden only when some view still has focus, because its window
		// token is needed.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();
		if (view != null) imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
	    // The current group is read back from the store selectGroup writes for this mode:
	    // TaxonPreferences for modes other than 1, GroupPreferences (and its checklist in
	    // checklist mode) for mode 1.
	    if (originalRequest!=1) {
	    	TaxonPreferences ti= new TaxonPreferences(context);
	    	rodisGroup=database.getGroup(ti.getGroup());
	    } else {
		    GroupPreferences gp=new GroupPreferences(context);
		    rodisGroup=gp.getGroup();
		    if (isChecklist) {
			    checklist=gp.getChecklist();
		    }
	    }
		// Both the field and the activity intent are replaced; onResume, which follows, handles it.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// A new query clears the flags, so performSearch rebuilds them from the new rows
			// instead of applying old flags by position.
			selectedItems=new boolean[0];
		}
		intentToHandle=intent;
		setIntent(intent);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	    originalRequest = state.getInt("original_request");
	    query = state.getString("query_string");
	    rodisGroup=database.getGroup(state.getString("rodis_group"));
	    // Selection flags and checklist settings are only saved in mode 1, so they are only read
	    // back then; the checklist id is present only when one was chosen.
	    if (originalRequest==1) {
	    	selectedItems=state.getBooleanArray("selected_items");
	    	isChecklist=state.getBoolean("is_checklist");
	    	buildChecklist=state.getBoolean("build_checklist");
	    	if (isChecklist && state.containsKey("checklist")) {
		    	checklist = checklistManager.getHeaderById(state.getInt("checklist"));
	    	}
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();


		// In edit mode the list first shows the species from the record database; a search handled
		// below replaces that adapter.
		if (originalRequest==2) {


			RecordDatabase rdb=new RecordDatabase(context,false);
			cursor=rdb.getSpeciesCursor(context);
			if (cursor != null) {
				com.Fenletia.Nbn.TaxonList taxa=com.Fenletia.Nbn.SearchResultAdapter.readTaxa(cursor, false);	
				com.Fenletia.Nbn.SearchResultAdapter adapter = new com.Fenletia.Nbn.SearchResultAdapter(context, taxa);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterItemClickListener(this,adapter));
			}

		}
		
		// The held intent is handled once; later resumes do not repeat its search or import.
		handleIntent(intentToHandle);
		// A fresh Intent has no action, so handleIntent matches neither of its branches on later
		// resumes.
		intentToHandle=new Intent();
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
	    state.putInt("original_request",originalRequest);
	    state.putString("query_string", query);
	    // rodisGroup and checklist stay null until the spinner selects one; with no checklist to
	    // list, checklist mode never does, and a null group key and no checklist id are saved.
	    state.putString("rodis_group",rodisGroup==null ? null : rodisGroup.groupKey);
	    if (originalRequest==1) {
	    	 state.putBooleanArray("selected_items", selectedItems); 
	    	 state.putBoolean("is_checklist",isChecklist);
	    	 state.putBoolean("build_checklist",buildChecklist);
	    	 if (isChecklist && checklist!=null) {
			     state.putInt("checklist",checklist.checklistId);
	    	 }
	    }
	}


	/**
	 * ACTION_VIEW carries a URI for one taxon row, whose first row is read: mode 2 copies every
	 * field into TaxonPreferences and sets RESULT_OK, mode 0 stores the taxon in RecordingPrefs
	 * and opens the map view, and mode 1 outside checklist mode imports it with ImportTask.
	 * ACTION_SEARCH runs performSearch with the query.
	 */
	private void handleIntent(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {

		    Uri data=intent.getData();
			Cursor cursor = managedQuery(data, null, null, null, null);
		    // With no cursor for the URI there is no row to act on, so the screen closes.
		    if (cursor == null) {
		        finish();
		    } else {
		        cursor.moveToFirst();
		        TaxonRecord r=database.readRecord(cursor, cursor.getPosition());
		        if (originalRequest==2) {
	                TaxonPreferences taxonInfo= new TaxonPreferences(context);
	                taxonInfo.setTaxon(r.taxonomicKey);
	                taxonInfo.setTsn(r.tsn);
	                taxonInfo.setScientificName(r.scientificName);
	                taxonInfo.setAttribute(r.attribute);
	                taxonInfo.setAuthority(r.authority);
	                taxonInfo.setCommonName(r.commonName);
	                taxonInfo.setRank(r.rank);
	                taxonInfo.setSequence(r.rankSequence);
	                taxonInfo.setGroup(r.groupKey);
	                taxonInfo.setSubgroup(r.subgroupKey);
		        	setResult(RESULT_OK);
		        } else if (originalRequest==0) {
		    		RecordingPrefs recording= new RecordingPrefs(context);
	                recording.setTaxon(r.taxonomicKey);
	                recording.setScientificName(r.scientificName);
	                recording.setCommonName(r.commonName);
	                recording.setTaxonReporting(r.groupKey);
		            Intent showRecord = new Intent(context, GBRmapView.class);
		            context.startActivity(showRecord);	
		        }
		        if (originalRequest==1) {
		        	if (!isChecklist) {
	            		com.Fenletia.Nbn.SearchResult resultToImport=new com.Fenletia.Nbn.SearchResult(r.scientificName, r.commonName, true,r.taxonomicKey);
	            		ImportTask it=new ImportTask(this);
		            	it.execute(resultToImport);
		        		
		        	}
		        }
		        // Modes 0 and 2 finish after the choice; insert and pick modes stay on the search
		        // screen.
		        if (originalRequest!=1&&originalRequest!=3) {
		        	this.finish();	
		        }
		        
		    }

	
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
		    // Kept in the field so onSaveInstanceState can store it.
		    query = intent.getStringExtra(SearchManager.QUERY);
		 
		    performSearch(query);
		}

	}


	/**
	 * Checklist mode ignores the query and loads every detail of the current checklist; otherwise
	 * the dictionary is searched in the current group. A null cursor counts as 0 rows. After a
	 * non-empty load the source used is closed and row clicks go to ResultItemClickListener.
	 */
	private void performSearch(String query) {
		
		if (isChecklist) {
	        checklistItems=checklistManager.getDetails(checklist.checklistId);

		} else {
	        cursor = database.search(rodisGroup.groupKey, query);
		}
	    int count=0;
	    if (isChecklist) {
	    	count=checklistItems.size();
	    } else {
	    	count=cursor==null ? 0 : cursor.getCount();	
	    }
	    
	    if (count==0) {
	    	if (!isChecklist) {
		        searchInfo.setText(getString(R.string.no_results,query));
	    		
	    	}
	    	// With no rows, mode 1 empties the result list and flags and ends any selection mode,
	    	// leaving an empty list.
	    	if (originalRequest==1) {
	            results=new SearchResultList();
	    		selectedItems=new boolean[0];
	    		if (actionMode!=null) {actionMode.finish();}
				SearchResultAdapter sra=new SearchResultAdapter(this, this);	
				listView.setAdapter(sra);
	    	}
	    } else {
	    	if (isChecklist) {
				count=checklistItems.size();
	    	} else {
	        	count=cursor.getCount();	
		        // count picks the plural form and is also the first format argument, with the
		        // query second; for example 1 row selects the singular text.
		        String info= getResources().getQuantityString(R.plurals.search_results, count, count, query);
		        searchInfo.setText(info);

	    	}
		    
		    if (originalRequest==1) {
		    	if (isChecklist) {
				    searchResults=database.convertList(checklistItems);
		    	} else {
		    		searchResults=com.Fenletia.Nbn.SearchResultAdapter.readTaxa(cursor, true);
		    	}
		        
		        results=new SearchResultList();
		        // Set when any row starts selected, to decide whether selection mode is shown.
		        boolean isSelection=false;
		        int itemsIteration=0;
		        for (TaxonRecord r: searchResults) {
		        	boolean isSelected=false;
		        	// Saved flags are applied by position, and only when there is one per row; they
		        	// fit when this search returns the same rows in the same order as theirs.
		        	if (selectedItems.length==count) {
		        		isSelected=selectedItems[itemsIteration];
		        	}

		        	com.Fenletia.Nbn.SearchResult item = new com.Fenletia.Nbn.SearchResult(r.scientificName, r.commonName, isSelected,r.taxonomicKey);
		        	results.add(item);
		        	if(isSelected) {isSelection=true;}
		        	itemsIteration++;
		        }
		        // Without one saved flag per row, each row's starting state is recorded, so
		        // selectedItems ends with exactly count entries.
		        if (selectedItems.length!=count) {
	        		selectedItems=new boolean [count];
	    		 	int selectionCount=0;
	        		for (com.Fenletia.Nbn.SearchResult sr: results) {
	        			selectedItems[selectionCount]=sr.selected;
	        			selectionCount++;
	        		}
		        }

		        // Selection mode is started once when some row is selected, and ended and cleared
		        // when none is.
		        if (isSelection) {
		        	if (actionMode==null) {
		    	        actionMode = startActionMode(new ActionModeCallback(this));
		        	}
		        } else {
		        	if (actionMode!=null) {actionMode.finish();actionMode=null;}
		        }
				SearchResultAdapter sra=new SearchResultAdapter(this, this);	
				listView.setAdapter(sra);

		    } else {
				// Modes other than 1 show plain taxa through the library adapter, without
				// selection flags.
				com.Fenletia.Nbn.TaxonList taxa=com.Fenletia.Nbn.SearchResultAdapter.readTaxa(cursor, true);
				searchAdapter = new com.Fenletia.Nbn.SearchResultAdapter(context, taxa);
				listView.setAdapter(searchAdapter);
		    }
		    // Only the source read by this search is closed.
		    if (isChecklist) {
		    	checklistManager.close();
		    } else {
			    database.close();	
		    }
		    listView.setOnItemClickListener(new ResultItemClickListener(this));	    	

	    }

	}


	// Applies the group (or checklist) chosen by name and stores it in the preferences
	void selectGroup(String groupName) {
		// Checklist mode looks up a checklist header by name; otherwise a taxon group by name.
		if (isChecklist) {
			// Flags ticked on another checklist's rows are dropped, as the dialog's NO does.
			if (checklist!=null && !groupName.equals(checklist.checklistName)) selectedItems=new boolean[0];
			checklist=checklistManager.getHeaderByName(groupName);
		} else {
			rodisGroup=database.getGroupByName(groupName);
		}
		// Writes the same store onNewIntent reads, so the choice is seen when the search result
		// comes back.
		if (originalRequest!=1) {
			new TaxonPreferences(context).setGroup(rodisGroup.groupKey);
		} else {
			GroupPreferences gp=new GroupPreferences(context);
			gp.saveGroup(rodisGroup);
			if (isChecklist) {
				gp.saveChecklist(checklist);
			}
		}
		// Choosing a checklist lists it at once with an empty query, with no dialog.
		if (isChecklist) {
			query="";
			performSearch(query);
		} else if (searchCount>1) {
			openSearchDialog();
		} else {
			// On the second call, a pending group search opens the group spinner's list once and
			// stops the search dialog from opening on start.
			if (searchCount>0 && groupSearch) {
				openSearchOnStart=false;
				groupSearch=false;
				groupSpinner.performClick();
			}
			searchCount++;
		}
	}


	// Imports every item of the current result list
	void importResults() {
		// With nothing to import the screen simply closes.
		int size=results.size();
		if (size==0) {
			finish();
			return;
		}
		// The local array shares the field's name, so the loop reads the field through
		// this.results; the array form suits ImportTask's execute.
		com.Fenletia.Nbn.SearchResult[] results=new com.Fenletia.Nbn.SearchResult[size];
		int index=0;
		for (com.Fenletia.Nbn.SearchResult sr: this.results) {
			results[index]=sr;
			index++;
		}
		new ImportTask(this).execute(results);
	}


	@Override
	public void onStart() {
	    super.onStart();
	    // Analytics tracking starts here and stops in onStop, matching the visible lifetime.
	    EasyTracker.getInstance().activityStart(this);
	  }

	@Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	  }

}
