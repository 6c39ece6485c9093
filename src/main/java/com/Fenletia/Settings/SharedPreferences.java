/*
 * Settings screen built from the preference_view XML. onCreate wires each clickable entry to a
 * listener class that opens another screen or dialog, and edits to the screen's preferences are
 * copied into the RecordingPrefs file through RecordingPreferences. onResume redraws the summaries
 * and registers for changes; onPause unregisters, so edits are copied only while the screen is in
 * front. Choosing a coordinate system swaps the precision choices and decides which of the datum
 * and precision entries is enabled. Enabling a species-list cache is refused, and its box
 * unticked, when the list's fixed size in MB exceeds the maximum heap.
 */
package com.Fenletia.Settings;

import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.Fenletia.Nbn.DataSource;
import com.Fenletia.coords.CoordinateFormat;

import java.util.HashMap;
import java.util.Map;

import uk.co.garbezo.rodis.R;

/**
 * Shares its simple name with android.content.SharedPreferences, which this file therefore writes
 * fully qualified; every listener class takes this activity as its context.
 */
public class SharedPreferences extends PreferenceActivity implements OnSharedPreferenceChangeListener {
	// redraw the summary text based on the currently selected values
	private void updateSummaries() {
		// All three keys must exist in preference_view, since the results are used without null
		// checks.
		Preference pref;
		Preference systemPref;
		Preference precisionPref;
		systemPref = findPreference("SupportDatums");
		precisionPref = findPreference("CoordinatePrecision");
		pref = findPreference("CoordinateSystem");

		// load the entry/value dictionary
		Map<String,String> map = new HashMap<String,String>();
		// Parallel arrays: the map goes from stored value (an enum name) to display text, and
		// COORDINATE_VALUE must be at least as long as COORDINATE_TEXT or the loop throws
		// ArrayIndexOutOfBoundsException.
		String COORDINATE_TEXT[] = getApplicationContext().getResources().getStringArray(R.array.COORDINATE_TEXT);
		String COORDINATE_VALUE[] = getApplicationContext().getResources().getStringArray(R.array.COORDINATE_VALUE);
		for (int i=0;i<COORDINATE_TEXT.length;i++) {
			map.put(COORDINATE_VALUE[i].toString(), COORDINATE_TEXT[i].toString());
		}
		RecordingPreferences appPrefs = new RecordingPreferences(getApplicationContext());
		CoordinateFormat coordSys = appPrefs.getCoordinateType();
		// The type comes from RecordingPrefs, not the CoordinateSystem list entry; a value missing
		// from the map shows as null in the text.
		pref.setSummary("Selected coordinate system: " + map.get(coordSys.toString()));
		// get the coordinate system datum
		String datum = appPrefs.getCoordinateTypeName();
		// Under OSGB_GRID_REF the summary always reads OSGB36, whatever datum name is stored.
		if (coordSys == CoordinateFormat.OSGB_GRID_REF) {
			systemPref.setSummary("Selected datum: OSGB36");
		}
		else systemPref.setSummary("Selected datum: " + datum);
		// get the coordinate precision
		Integer precision = appPrefs.getCoordinatePrecision();
		// A stored precision of 0 is saved as 8 only under OSGB_GRID_REF; other systems show 0 as
		// it is.
		if (coordSys == CoordinateFormat.OSGB_GRID_REF) {
			if (appPrefs.getCoordinatePrecision()==0) {
				appPrefs.setCoordinatePrecision(8);
				precision = 8;
			}
		}
		precisionPref.setSummary("Selected precision: " + precision);
		// Exactly one of the two entries is enabled: precision under OSGB_GRID_REF, datum
		// otherwise.
		if (coordSys!= CoordinateFormat.OSGB_GRID_REF) {
			precisionPref.setEnabled(false);
			systemPref.setEnabled(true);
		}
		else {
			systemPref.setEnabled(false);
			precisionPref.setEnabled(true);
		}
	}
	
	/**
	 * Replaces the CoordinatePrecision list's choices: even digit counts 2 to 10 for
	 * OSGB_GRID_REF, otherwise the COORDINATE_PRECISION array as both labels and values. Runs in
	 * onCreate and after each coordinate system change, so the choices follow the stored type.
	 */
	private void updatePrecisionEntries(CoordinateFormat coordSys) {
		if (coordSys==CoordinateFormat.OSGB_GRID_REF) {
    		ListPreference pref = (ListPreference)findPreference("CoordinatePrecision");
        	String [] entries = {"2", "4", "6", "8", "10"};
	    	String [] values = {"2", "4", "6", "8", "10"};
	    	pref.setEntries(entries);
	    	pref.setEntryValues(values);
		} else {
    		ListPreference pref = (ListPreference)findPreference("CoordinatePrecision");
	    	pref.setEntries(getResources().getTextArray(R.array.COORDINATE_PRECISION));
	    	pref.setEntryValues(getResources().getTextArray(R.array.COORDINATE_PRECISION));
		}		
	}

	// Cache the appropriate list if the user wants it.
	private boolean cacheSpeciesList(DataSource source, int fileSizeMb, boolean isEnabled) {
		boolean rv;
		rv = true;
		// Maximum heap in whole MB, rounded down by integer division: 268435456 bytes give 256.
		long heapSizeMb = Runtime.getRuntime().maxMemory() / 1024/ 1024;
		// Only enabling is checked; a file size equal to the heap passes. On failure the cache flag
		// in RecordingPreferences is left unchanged and false is returned.
		if (isEnabled && fileSizeMb > heapSizeMb) {
			String msg = "Not enough memory to cache the selected species list.\n" + "Available: "+heapSizeMb+"\nRequire: "+fileSizeMb;
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			rv = false;
		} else {
			RecordingPreferences prefs = new RecordingPreferences(this);
			prefs.setCacheEnabled(source, isEnabled);
		}
		return rv;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be loaded before findPreference below; any key missing from the XML
        // makes its setOnPreferenceClickListener call throw NullPointerException.
        addPreferencesFromResource(R.xml.preference_view);
        
        // need to load the correct entries depending on coordinate system selected.
        RecordingPreferences appPrefs = new RecordingPreferences(getApplicationContext());
        CoordinateFormat coordSys = appPrefs.getCoordinateType();
        updatePrecisionEntries(coordSys);
        

		// click to build / edit custom species list
		Preference buildCustomSpeciesList = findPreference("BuildCustomSpeciesList");
		// Each listener receives this activity so it can start intents and build dialogs from it.
		buildCustomSpeciesList.setOnPreferenceClickListener(new CustomListClickListener(this));

        // click to import a custom species list
		Preference importCustomSpeciesList = findPreference("ImportCustomSpeciesList");
		importCustomSpeciesList.setOnPreferenceClickListener(new GbrSearchClickListener(this));

        // click to build a checklist
		Preference buildChecklist = findPreference("BuildChecklist");
		buildChecklist.setOnPreferenceClickListener(new ChecklistClickListener(this));

		// click to view contact info
		Preference contactInfo = findPreference("ContactInfo");
		contactInfo.setOnPreferenceClickListener(new ContactInfoListener(this));

		// click to view how custom species lists are transferred
		Preference transferInfo = findPreference("TransferInfo");
		transferInfo.setOnPreferenceClickListener(new TransferInfoListener(this));

		// user chose to report an error
		Preference reportError = findPreference("ReportError");
		reportError.setOnPreferenceClickListener(new ReportErrorListener(this));

		// click to go to the coordinate system screen
		Preference coordinateSystem = findPreference("SupportDatums");
		// SupportDatums is also the datum entry whose summary and enabled state updateSummaries
		// sets.
		coordinateSystem.setOnPreferenceClickListener(new CoordinateSystemListener(this));
		
		// click to download the global species list
		Preference taxonDatabaseDownloader = findPreference("DownloadGlobalSpeciesList");
		taxonDatabaseDownloader.setOnPreferenceClickListener(new DownloadSpeciesListListener(this));

		// click to clear system files
		Preference clearFiles = findPreference("ClearSystemFiles");
		clearFiles.setOnPreferenceClickListener(new ClearSystemFilesListener(this));

		// click to clear the map downloading flag
		Preference downloadError = findPreference("ClearMapDownloadError");
		downloadError.setOnPreferenceClickListener(new ClearMapErrorListener(this));		
	}
	
	// unhook from the preference changed event if view is suspended.
	@Override
	protected void onPause() {
	    super.onPause();
	    // Unregisters from the store the preference screen edits, the same one onResume registers
	    // with.
	    getPreferenceScreen().getSharedPreferences()
	            .unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Summaries are redrawn on each resume, so RecordingPrefs values written while the screen
	    // was paused show up.
	    updateSummaries();
	    // Set up a listener whenever a key changes
	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(android.content.SharedPreferences sharedPreferences, String key) {
		if (key.equals("GpsRefreshInterval")){
			// List preferences store strings, so a non-numeric interval throws
			// NumberFormatException.
			int intVal = Integer.parseInt(sharedPreferences.getString("GpsRefreshInterval", "30"));
			RecordingPreferences appPrefs = new RecordingPreferences(this);
			appPrefs.setGpsRefreshInterval(intVal);
			updateSummaries();
		} else if (key.equals("AutoTurnOffGpsOnceAcquired")) {
			Boolean boolVal = sharedPreferences.getBoolean("AutoTurnOffGpsOnceAcquired", false);
			if (boolVal) {
				RecordingPreferences appPrefs = new RecordingPreferences(this);
				appPrefs.setAutoTurnOffGps(true);
			} else {
				RecordingPreferences appPrefs = new RecordingPreferences(this);
				appPrefs.setAutoTurnOffGps(false);
			}
		} else if (key.equals("UseFullScreen")) {
			Boolean boolVal = sharedPreferences.getBoolean("UseFullScreen", false);
			RecordingPreferences appPrefs = new RecordingPreferences(this);
			appPrefs.setUseFullScreen(boolVal);
		} else if (key.equals("CoordinateSystem")) {
			// Enum.valueOf throws IllegalArgumentException if the list value is not a
			// CoordinateFormat constant name.
			CoordinateFormat coordinateFormat = Enum.valueOf(CoordinateFormat.class, sharedPreferences.getString("CoordinateSystem", CoordinateFormat.OSGB_GRID_REF.toString()));
			RecordingPreferences appPrefs = new RecordingPreferences(this);
			appPrefs.setCoordinateType(coordinateFormat);
			// Precision choices are replaced first, then updateSummaries may turn a 0 precision
			// into 8 under OSGB_GRID_REF.
			updatePrecisionEntries(coordinateFormat);
			updateSummaries();
		} else if (key.equals("CoordinatePrecision")) {
			// With the empty default, a missing string makes Integer.parseInt throw
			// NumberFormatException.
			String intString = sharedPreferences.getString("CoordinatePrecision", "");
			RecordingPreferences appPrefs = new RecordingPreferences(this);
			appPrefs.setCoordinatePrecision(Integer.parseInt(intString));
			updateSummaries();
		} else if (key.equals("DateFormat")) {
			String dateFormatString = sharedPreferences.getString("DateFormat", "d/MM/yyyy");
			RecordingPreferences appPrefs = new RecordingPreferences(this);
			appPrefs.setDateFormat(dateFormatString);
		} else if (key.equals("CacheUKSpeciesList")) {
			// 35 is the UK list's size in MB for the heap check. Unticking the box on failure
			// writes false, which calls this method again with false; that pass skips the memory
			// check and stores false for the cache.
			Boolean boolVal = sharedPreferences.getBoolean("CacheUKSpeciesList", true);
			boolean rv;
			rv = cacheSpeciesList(DataSource.UK, 35, boolVal);
			if (rv==false) {
				((CheckBoxPreference)findPreference(key)).setChecked(false);
			}
		} else if (key.equals("CacheGlobalSpeciesList")) {
			Boolean boolVal = sharedPreferences.getBoolean("CacheGlobalSpeciesList", true);
			boolean rv;
			// Same flow as the UK case, with 45 MB for the global list.
			rv = cacheSpeciesList(DataSource.GLOBAL, 45, boolVal);
			if (rv==false) {
				((CheckBoxPreference)findPreference(key)).setChecked(false);
			}
		} else if (key.equals("CacheCustomSpeciesList")) {
			Boolean boolVal = sharedPreferences.getBoolean("CacheCustomSpeciesList", true);
			boolean rv;
			// Same flow with 20 MB for the custom list.
			rv = cacheSpeciesList(DataSource.CUSTOM, 20, boolVal);
			if (rv==false) {
				((CheckBoxPreference)findPreference(key)).setChecked(false);
			}
		}
	}
}
