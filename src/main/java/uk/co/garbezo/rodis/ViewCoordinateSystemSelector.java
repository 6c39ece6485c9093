/*
 * Lets the user pick a coordinate system from a list parsed from the "epsg" asset and narrowed by
 * a text filter. The asset is parsed into CoordinateSystem items that back a SelectorAdapter;
 * later calls only filter that adapter. Each edit of the filter field re-filters the list, and the
 * clear button and row taps have their own listeners. On opening, the list scrolls to the index
 * saved in the recording preferences.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.Fenletia.coords.CoordinateSystem;
import com.Fenletia.Settings.RecordingPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewCoordinateSystemSelector extends Activity implements TextWatcher
{
	EditText filterEdit;
	ImageButton cancelButton;

	ListView listView;
	Context context;
	SelectorAdapter adapter;
	final String TAG = "ViewCoordinateSystemSelector";
	ArrayList items;
	
	@Override
	public void afterTextChanged(Editable s) 
	{
		// Only changes to the filter field's own text trigger filtering.
		if(s.equals(filterEdit.getEditableText())) 
		{
			String filterText = filterEdit.getText().toString();
			loadCoordinateSystems(filterText);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}
	
	View.OnClickListener cancelClickListener = new ClearTextListener(ViewCoordinateSystemSelector.this);
	
	AdapterView.OnItemClickListener itemClickListener = new SelectorItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.view_coordinate_system_selector);
		
		filterEdit = (EditText) findViewById(R.id.etDatumFilter);
		cancelButton = (ImageButton) findViewById(R.id.btnDatumFilterCancel);
		listView = (ListView) findViewById(R.id.lvSupportCoordinate);
		
		filterEdit.addTextChangedListener(this);
		cancelButton.setOnClickListener(cancelClickListener);
		
		listView.setOnItemClickListener(itemClickListener);
		
		loadCoordinateSystems(null);

		RecordingPreferences settings = new RecordingPreferences(getApplicationContext());
		// The saved index lines up with a row because entries are numbered from 0 in file order,
		// as parsed below.
		listView.setSelection(settings.getCoordinateTypeIndex());
		
	}
		
	private void loadCoordinateSystems(String filter) 
	{
		try{
			// After a successful read the asset is not read again; if reading throws, items stays
			// null and the next call parses it afresh.
			if(items == null) 
			{
				//coordinate systems not loaded yet, so load them into the listview
				Context context = getApplicationContext();
				
				ArrayList temp_data = new ArrayList();
				AssetManager am = context.getAssets();
				BufferedReader in = new BufferedReader(new InputStreamReader(am.open("epsg")));
				String line;
				int index=0;
	
				Pattern coordinateDescriptionPattern = Pattern.compile("<[0-9]*>(.+?)<>");
				Matcher coordinateDescriptionMatcher ;
				while ((line = in.readLine()) != null)
				{
					if (line.length()!=0)
					{
						// "#" is tested first, so a line holding both "#" and "<" starts a new
						// entry. The entry's name is the line with each "# " removed and its code
						// starts empty. index counts only these lines.
						if (line.contains("#"))
						{
	
							temp_data.add(new CoordinateSystem(index, line.replace("# ", ""), ""));
							index++;
						}
						else if (line.contains("<"))
						{
							// A "<" line sets the proj4 code of the latest entry, so it must come
							// after at least one "#" line.
							coordinateDescriptionMatcher = coordinateDescriptionPattern.matcher(line);
							// Group 1 is the text between a "<digits>" tag and the next "<>",
							// trimmed: "<123> abc <>" gives "abc".
							coordinateDescriptionMatcher.find();
							((CoordinateSystem)temp_data.get(temp_data.size()-1)).code = coordinateDescriptionMatcher.group(1).trim();
						}
					}
				}
				in.close();
				items = temp_data;
				adapter = new SelectorAdapter(ViewCoordinateSystemSelector.this, ViewCoordinateSystemSelector.this, items);
				listView.setAdapter(adapter);
			}
			
			// The text is trimmed first, so " abc " filters the same as "abc".
			if(filter != null) adapter.getFilter().filter(filter.trim());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
}
