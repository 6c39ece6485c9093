/*
 * Supplies the menu for a list of recorded data: a collapsible search box and a sort chooser.
 * Choosing Search wires the box to a filter watcher, posts a delayed runnable holding the box and
 * hooks up the box's clear button. Choosing Sort shows eight sort orders, which a sort listener
 * built with this activity handles. selectedItem keeps the last tapped item so the Search branch
 * can reach its action view.
 */
package uk.co.garbezo.rodis.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import uk.co.garbezo.rodis.FilePrefs;
import uk.co.garbezo.rodis.NewFile;
import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.RecordedListAdapter;

public class MenuRecordedData extends ManagedErrorCaptureActivity 
{
	public RecordedListAdapter adapter;
	
	/**
	 * The watcher is created along with the activity, and the same instance is used for every
	 * Search selection.
	 */
	public TextWatcher filterWatcher = new RecordedDataFilterWatcher(this);
	
	MenuItem selectedItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add("Search").setIcon(R.drawable.ic_ab_search).setActionView(R.layout.collapsiable_edittext2).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		menu.add("Sort").setIcon(R.drawable.ic_ab_sort).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		selectedItem = item;
		
		// Stores 0 as the file id in FilePrefs, then opens the new-file screen for result with
		// request code 0.
		if(item.getTitle().equals("New file")) {
			// new file options
			FilePrefs filePrefs = new FilePrefs(this.getApplicationContext());
			filePrefs.setId(0);
			
			// request the new file activity
			Intent newFileIntent =  new Intent(this.getApplicationContext(), NewFile.class);
			newFileIntent.setAction(Intent.ACTION_INSERT);
			this.startActivityForResult(newFileIntent, 0);
		}
		
		// The box and clear button come from the action view inflated from collapsiable_edittext2.
		// The runnable runs 100 ms later on this thread's looper.
		if(item.getTitle().equals("Search")) {
			// get the item
			EditText editText = (EditText)selectedItem.getActionView().findViewById(R.id.search_box);

			// add a filter watcher
			editText.addTextChangedListener(filterWatcher);
			
			// run a delay via the runnable
			new Handler().postDelayed(new RecordedDataSearchRunnable(editText), 100);
			
			// link the clear button
			ImageView clearButton = (ImageView)selectedItem.getActionView().findViewById(R.id.btnClear);
			clearButton.setOnClickListener(new RecordedDataClearClickListener(this, editText));
		}
		
		// sort menu
		if(item.getTitle().equals("Sort"))
		{
			// The listener receives the tapped position, 0 to 7, in this order.
			String[] options = {"Species group: a-z", "Species group: z-a", 
					"Scientific name: a-z", "Scientific name: z-a", 
					"Common name: a-z",  "Common name: z-a",
					"Jan-Dec", "Dec-Jan"};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Sort");
			builder.setItems(options, new RecordedDataSortListener(this));
			builder.show();
		}
		
		return true;
	}
}
