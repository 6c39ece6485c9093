/*
 * Builds the main action bar for the list of recording files and routes each tap by comparing its
 * title with fixed strings. New file, Search, Species dictionary and Maps sit in the bar, while
 * Sort, Settings and Shop sit in a submenu shown as one icon. Taps start other screens, open a
 * sort dialog, or wire the collapsible search box to a shared watcher and clear button.
 */
package uk.co.garbezo.rodis.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.Fenletia.Market.Shop;
import com.Fenletia.Settings.SharedPreferences;
import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import uk.co.garbezo.rodis.FileListAdapter;
import uk.co.garbezo.rodis.FilePrefs;
import uk.co.garbezo.rodis.GBRmapView;
import uk.co.garbezo.rodis.GBRsearch;
import uk.co.garbezo.rodis.NewFile;
import uk.co.garbezo.rodis.R;

public class MenuRecordingFile extends ManagedErrorCaptureActivity 
{	
	public FileListAdapter adapter;

	/**
	 * One watcher, built with this activity, is reused for every Search selection.
	 */
	public TextWatcher searchWatcher = new RecordingFileFilterWatcher(this);
	
	/**
	 * Holds the last item passed to onOptionsItemSelected. The Search branch reads its action
	 * view.
	 */
	MenuItem selectedItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// set the theme of the activity, you can also add this to the manifest
		setTheme(R.style.Theme_Sherlock_Light);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// new a file
		menu.add("New file")
				.setIcon(R.drawable.ic_ab_new_file)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
		// search db for species
		menu.add("Search")
				.setIcon(R.drawable.ic_ab_search)
				.setActionView(R.layout.collapsiable_edittext2)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
        // open dictionary
        menu.add("Species dictionary")
        		.setIcon(R.drawable.ic_ab_species_dictionary)
        		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
        // open maps
        menu.add("Maps")
        		.setIcon(R.drawable.ic_ab_maps)
        		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
        // options
        SubMenu actionItem = menu.addSubMenu("Action Item");
        actionItem.add("Sort")
        		.setIcon(R.drawable.ic_ab_sort);
        
        actionItem.add("Settings")
        		.setIcon(R.drawable.ic_ab_setting);
        actionItem.add("Shop");
        
        // getItem returns the submenu's own entry in the parent menu. Giving it an icon and
        // IF_ROOM puts Sort, Settings and Shop behind a single bar button.
        MenuItem subItem = actionItem.getItem();
        subItem.setIcon(R.drawable.ic_ab_more_settings);
        subItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
		return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		selectedItem = item;
		
		// recording file option
		if(item.getTitle().equals("New file")) {
			// new file options
			FilePrefs filePrefs = new FilePrefs(this.getApplicationContext());
			// Stores 0 as the file id in FilePrefs before NewFile is started for result with
			// request code 1.
			filePrefs.setId(0);
			
			// request the new file activity
			Intent newFileIntent =  new Intent(this.getApplicationContext(), NewFile.class);
			newFileIntent.setAction(Intent.ACTION_INSERT);
			this.startActivityForResult(newFileIntent, 1);
		}
		
		// search option
		if(item.getTitle().equals("Search")) {
			// get the item
			EditText editText = (EditText)selectedItem.getActionView().findViewById(R.id.search_box);

			// add a filter watcher
			editText.addTextChangedListener(searchWatcher);
			
			// run a delay via the runnable
			new Handler().postDelayed(new RecordingFileSearchRunnable(editText), 100);
			
			// link the clear button
			ImageView clearButton = (ImageView)selectedItem.getActionView().findViewById(R.id.btnClear);
			// The clear listener is built with this activity and the same box the watcher was
			// added to.
			clearButton.setOnClickListener(new RecordingFileClearClickListener(this, editText));
		}
		
		// sort menu
		if(item.getTitle().equals("Sort"))
		{
			// The sort listener receives the tapped position: 0 is a-z, 1 is z-a, 2 is Jan-Dec and
			// 3 is Dec-Jan.
			String[] options = {"a-z", "z-a", 
					"Jan-Dec", "Dec-Jan"};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Sort");
			builder.setItems(options, new RecordingFileSortListener(this));
			builder.show();
		}
		
		// marketplace settings
		if(item.getTitle().equals("Shop")) {
			// Shop and Settings are started with the application context and no action, and no
			// result is awaited.
			Intent intent = new Intent(getApplicationContext(), Shop.class);
			startActivity(intent);
		}
		
		// Program settings
		if(item.getTitle().equals("Settings")) {
			Intent intent = new Intent(getApplicationContext(), SharedPreferences.class);
			startActivity(intent);
		}	
		
		// open a map view
		if(item.getTitle().equals("Maps")) {
			Intent intent = new Intent(getApplicationContext(), GBRmapView.class);
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);
		}
			
		// open the species dictionary
		if(item.getTitle().equals("Species dictionary")) {
		    Intent intent = new Intent(getApplicationContext(), GBRsearch.class);
		    // The search screen is opened with ACTION_PICK through startActivity, so no result is
		    // delivered back to this activity.
		    intent.setAction(Intent.ACTION_PICK);
		    startActivity(intent);
		}
		
		// The superclass is not called, and true is returned for every item, marking each one as
		// handled.
		return true;
	}
}
