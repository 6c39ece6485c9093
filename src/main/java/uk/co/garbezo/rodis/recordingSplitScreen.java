/*
 * Activity screen for adding a new species sighting or editing an existing one. In add mode (an
 * ACTION_INSERT intent) the form is filled from saved defaults, and a location can come from GPS
 * and network fixes. In edit mode there are no "save" checkboxes and no GPS toggle, and a delete
 * button is shown. Other screens hand back taxon, checklist and grid-reference choices through
 * shared preference helpers, which onActivityResult reads again. On a tablet in landscape, a map
 * pane with a draggable marker shows the current grid reference. The record being edited lives in
 * sightingRecord, which the form fields, GPS updates and map all write to.
 */
package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ZoomControls;

import com.Fenletia.Nbn.ChecklistDatabase;
import com.Fenletia.Nbn.ChecklistHeader;
import com.Fenletia.Nbn.DictionaryDataSource;
import com.Fenletia.Nbn.GroupPreferences;
import com.Fenletia.Nbn.TaxonGroup;
import com.Fenletia.Nbn.TaxonGroupImageView;
import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Nbn.TaxonRecord;
import com.Fenletia.Osm.CompassLocationOverlay;
import com.Fenletia.Osm.DraggableMarkerOverlay;
import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.Utils.ActionBarIcons;
import com.Fenletia.coords.CoordinateFormatter;
import com.Fenletia.wiki.WikiImageButton;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

import uk.co.garbezo.rodis.menu.MenuRecordingSplit;

/**
 * Holds the form state in sightingRecord. It shows the map pane only on a landscape tablet, and
 * handles location listening only in add mode.
 */
public class recordingSplitScreen extends MenuRecordingSplit 
{
	// controls
	TaxonRecord snapshotQuery;
	/**
	 * Loaded in onCreate and kept for the screen's lifetime.
	 */
	Animation zoomAnimation;
	ImageButton mapButton, groupSearchButton, locationSearchButton, clearButton;
	ToggleButton gpsToggle;
	TextView commonNameText, scientificNameText, gridRefText, coordinateText;
	/**
	 * Each edit box mirrors one field of sightingRecord; loadDefaults copies record values into
	 * them.
	 */
	EditText locationEdit, abundanceEdit, sexStageEdit, commentsEdit, dateEdit, recorderEdit, recordTypeEdit;
	WikiImageButton wikiButton;
	LinearLayout.LayoutParams params;
	Button nextButton;
	LinearLayout buttonsLayout;
	ScrollView scrollView;
	
	// gps settings
	LocationManager locManager;
	
	/**
	 * Created only by setupMap, so it stays null unless the tablet map pane has been set up; every
	 * use is guarded by a null check.
	 */
	CompassLocationOverlay myLocationOverlay;
	
	// map
	RecordingPrefs defaultsHelper;
	/**
	 * Set only by setupMap in modes 1 and 2, to the last selected grid reference.
	 */
	GridLocation currentLocation;
	
	CoordinateFormatter gridConverter;
	TextView gridReferenceText;
	DraggableMarkerOverlay dragOverlay;
	/**
	 * Last fix accuracy in metres, or 0 when the location reports none.
	 */
	float accuracy;
	/**
	 * Count of satellites used in the last fix, computed in updateGpsInfo.
	 */
	int satellitesInUse;
	
	// date picker
	final Calendar cal = Calendar.getInstance();
	/**
	 * Calendar fields of the record date; month is zero-based, as Calendar uses.
	 */
	int year;
	int month;
	int day;
	/**
	 * Encoded form of today's date, produced by RecordingPreferences.encodeDate and stored under
	 * "RecordingCurrentDate".
	 */
	int dateKey;
	int lastUsedDate;
	Date currentDate;
	
	ChecklistHeader checklistDefaults;
	
	/**
	 * Zero file id passed to the media screens in add mode.
	 */
	final int initialValue = 0;
	
	// Checklist
	boolean hasChecklist = false;
	/**
	 * True while the species line shows a checklist instead of a searched taxon; this changes what
	 * a request-code-2 result updates.
	 */
	boolean checklistMode = false;
	ChecklistDatabase checklistDB;
	GroupPreferences chklistDefaults; 
	
	// Location listeners
	LocationListener gpsListener, networkListener;
	
	GpsStatus gpsStatus = null;
	GpsStatusListener statusListener;
	/**
	 * gpsEnabled is true only while location updates are wanted; edit mode forces it false.
	 */
	Boolean gpsEnabled = false, sessionFlag = false;
	
	// Context
	Context context;
	
	// Mode
	int mode;
	
	// preferences
	RecordingPreferences settings;
	RecordDatabase recordDatabase;
	RecordingPrefs recordDefaults;
	FilePrefs filePrefs;
	TaxonPreferences nbnRecordReader;
	MapController mapController;
	
	// tablet mode?
	boolean isTablet;
	
	/**
	 * The record being built or edited; created outside onCreate, so code that runs before it is
	 * set must not touch it.
	 */
	SightingRecord sightingRecord;
	boolean firstRun = true;
	DictionaryDataSource taxonLookup;
	Drawable markerDrawable;
	TaxonGroup taxonInfo;
	int resultCount = 0;
	
	// Landscape or protrait mode current
	Configuration configuration;
	/**
	 * Checklist menu entries exist only when a checklist header is present and the intent is
	 * ACTION_INSERT; otherwise they stay null.
	 */
	MenuItem checklistItem, checklistActionItem;
	
	LocationManager locationService;
	
	/**
	 * Last grid reference chosen or fixed; the map centres on it.
	 */
	GridLocation lastGridRef;
	GridLocation currentGridRef;
	GridLocation selectedGridRef;
	GeoPoint currentPoint;
	
	boolean accurateFixFound = false;
	
	/**
	 * When true, stopOnAccurateFix turns GPS off after the first fix within 10 m.
	 */
	boolean autoTurnOffGps = false;
	
	LocationPrefs gridLocator;
	Location lastLocation;
	MapView mapView;
	String statusText; 
	
	/**
	 * Given to the draggable marker overlay as its message handler in setupMap.
	 */
	Handler handler = new CoordinateHandler(this);
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Requests this screen starts use code 1 for a location choice and code 2 for a species or
		// checklist choice. Any other code is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) 
		{
		
		case 1:
			if (resultCode == RESULT_OK)
			{
				// The location screen leaves its choice in LocationPrefs, so it is read back from
				// there, not from the intent.
				gridLocator = new LocationPrefs(context);
				lastGridRef = gridLocator.loadLocation();
				sightingRecord.gridReference = lastGridRef.gridReference;
				sightingRecord.latitude = lastGridRef.latitude;
				sightingRecord.longitude = lastGridRef.longitude;
				// Only tablets have the map pane, so the map label and centre are updated only
				// there.
				if (isTablet) {
					gridReferenceText.setText(lastGridRef.gridReference);
					centreMapOn(new GeoPoint(lastGridRef.latitude, lastGridRef.longitude));
				}
				// display grid reference
				gridRefText.setText(sightingRecord.gridReference);
				coordinateText.setText(sightingRecord.latitude + "," + sightingRecord.longitude);
				wikiButton.setTaxon(new TaxonRecord(sightingRecord.taxonVersionKey, sightingRecord.scientificName, sightingRecord.commonName));
			}
			break;
		case 2:
			if (resultCode == RESULT_OK)
				{
					// handle chose from checklist 
					if(checklistMode == true)
					{
						// In checklist mode the result is a checklist and a count of records added
						// from it, not a single taxon.
						chklistDefaults = new GroupPreferences(context);
						checklistDefaults = chklistDefaults.getChecklist();
						// get count of records added
						int recordCount = chklistDefaults.getChecklistResult();
						// set new checklist category
						commonNameText.setText(checklistDefaults.checklistName);
						// Record count 0 and 1 get worded messages; any other count is shown as a
						// number, e.g. 3 gives "3 Records Added".
						if(recordCount == 0){
							// no records added yet
							scientificNameText.setText("No Records Added");
						} else if (recordCount == 1){
							// one record added
							scientificNameText.setText("One Record Added");
						} else {
							// display number of records added
							scientificNameText.setText(String.valueOf(recordCount) +  " Records Added");
						}

						
					} else {
						// load selected taxon
						nbnRecordReader = new TaxonPreferences(context);
						
						// The species screen leaves its choice in TaxonPreferences; all four taxon
						// fields are copied into the record before the display is updated.
						sightingRecord.commonName = nbnRecordReader.getCommonName();
						sightingRecord.scientificName = nbnRecordReader.getScientificName();
						sightingRecord.taxonomyGroupKey = nbnRecordReader.getGroup();
						sightingRecord.taxonVersionKey = nbnRecordReader.getTaxonName();
						// get icon for selected group
						taxonInfo = taxonLookup.getGroup(sightingRecord.taxonomyGroupKey);
						// update icon on action bar
						ActionBarIcons.setActionBarIcon(this, TaxonGroupImageView.createMarkerDrawable(context,taxonInfo.groupName));
						groupSearchButton.setImageDrawable(TaxonGroupImageView.createMarkerDrawable(context,taxonInfo.groupName));
						// display common name
						commonNameText.setText(sightingRecord.commonName);
						// then scientific name
						scientificNameText.setText(sightingRecord.scientificName);
						wikiButton.setTaxon(new TaxonRecord(sightingRecord.taxonVersionKey, sightingRecord.scientificName, sightingRecord.commonName));
						}
				
				}
			break;
		}
	}
		
	/**
	 * Centres the map after a 500 ms delay through a handler, not at once, so a map that has only
	 * just been laid out is ready to move.
	 */
	private void centreMapOn(final GeoPoint updatedGeoPoint)
	{

		ScreenHandler myHandler = new ScreenHandler(this);
		myHandler.postDelayed(new CenterMapRunnable(this, updatedGeoPoint), 500);
	}

	/*
	 * Set up the map view, its overlays and controls
	 */
	void setupMap()
	{
		// Builds the tablet map pane in order: zoom buttons, the location overlay, then the
		// draggable marker overlay. Last comes the start centre and tile source.
		locationService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		defaultsHelper = new RecordingPrefs(context);
		mapView = (MapView) findViewById(R.id.mapView);
		gridReferenceText = (TextView) findViewById(R.id.tvMapsGridReference);
		mapView.setBuiltInZoomControls(false);
		mapView.setMultiTouchControls(true);
		ZoomControls zoomControls = (ZoomControls) findViewById(R.id.zoomControls);
		zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
		zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
		mapController = mapView.getController();
		DefaultResourceProxyImpl resourceProxy = new DefaultResourceProxyImpl(context);
		markerDrawable = getResources().getDrawable(R.drawable.ic_marker_pointer);
		myLocationOverlay = new CompassLocationOverlay(this, mapView);
		// The GPS refresh preference is in seconds; the overlay takes milliseconds, so 5 becomes
		// 5000.
		myLocationOverlay.setLocationUpdateMinTime(new RecordingPreferences(this).getGpsRefreshInterval() * 1000);
		myLocationOverlay.setListener(new MyLocationCenterListener(this));
		mapView.getOverlays().add(myLocationOverlay);
		dragOverlay = new DraggableMarkerOverlay(mapView, resourceProxy,
				(ImageView) findViewById(R.id.drag), markerDrawable);
		dragOverlay.setMessageHandler(handler);
		mapView.getOverlays().add(dragOverlay);
		mapView.invalidate();
		((ImageButton) findViewById(R.id.btnMyLocation)).setOnClickListener(new LocateClickListener(this));
		((ImageButton) findViewById(R.id.btnChangeMap)).setOnClickListener(new OpenMapClickListener(this));
		// For modes 1 and 2, lastGridRef must already be set, or reading its latitude fails.
		if (mode != 2 && mode != 1) {
			if (myLocationOverlay != null) {
				currentPoint = myLocationOverlay.getMyLocation();
				centreMapOn(myLocationOverlay.getMyLocation());
			}
		} else {
			// centre on the last selected grid reference
			currentLocation = lastGridRef;
			currentPoint = new GeoPoint(currentLocation.latitude, currentLocation.longitude);
			gridReferenceText.setText(currentLocation.gridReference);
			centreMapOn(currentPoint);
		}
		ITileSource tileSource = new RecordingPreferences(context).getMapSource();
		mapView.setTileSource(tileSource);
	}

	/*
	 * Restore the saved field values according to the "save" checkboxes
	 */
	void loadDefaults()
	{
		// Runs the same pattern for each field: the saved checkbox setting sets the checkbox, then
		// either restores the stored default or clears the field to an empty string.
		Boolean saveLocation = settings.getBooleanSetting("RecordingPrefsSaveLocation");
		((CheckBox) findViewById(R.id.locationCheckBox)).setChecked(saveLocation);
		if (saveLocation) {
			sightingRecord.locationName = recordDefaults.getLocation();
		} else {
			sightingRecord.locationName = "";
		}
		Boolean saveAbundance = settings.getBooleanSetting("RecordingPrefsSaveAbundance");
		((CheckBox) findViewById(R.id.abundanceCheckBox)).setChecked(saveAbundance);
		if (saveAbundance) {
			sightingRecord.abundance = recordDefaults.getAbundance();
		} else {
			sightingRecord.abundance = "";
		}
		Boolean saveSexStage = settings.getBooleanSetting("RecordingPrefsSaveSexStage");
		((CheckBox) findViewById(R.id.sexStageCheckBox)).setChecked(saveSexStage);
		if (saveSexStage) {
			sightingRecord.sexStage = recordDefaults.getSexStage();
		} else {
			sightingRecord.sexStage = "";
		}
		Boolean saveRecorder = settings.getBooleanSetting("RecordingPrefsSaveRecorder");
		((CheckBox) findViewById(R.id.recorderCheckBox)).setChecked(saveRecorder);
		if (saveRecorder) {
			sightingRecord.recorder = recordDefaults.getRecorder();
		} else {
			sightingRecord.recorder = "";
		}
		Boolean saveRecordType = settings.getBooleanSetting("RecordingPrefsSaveRecordType");
		((CheckBox) findViewById(R.id.recordTypeCheckBox)).setChecked(saveRecordType);
		if (saveRecordType) {
			sightingRecord.recordType = recordDefaults.getRecordType();
		} else {
			sightingRecord.recordType = "";
		}
		Boolean saveComments = settings.getBooleanSetting("RecordingPrefsSaveComments");
		((CheckBox) findViewById(R.id.commentsCheckBox)).setChecked(saveComments);
		if (saveComments) {
			sightingRecord.comments = recordDefaults.getComments();
		} else {
			sightingRecord.comments = "";
		}
		Boolean saveDate = settings.getBooleanSetting("RecordingPrefsSaveDate");
		((CheckBox) findViewById(R.id.dateCheckBox)).setChecked(saveDate);
		// The saved date is used only when its checkbox is on and a positive stored date exists;
		// otherwise the date falls back to today.
		if (saveDate && recordDefaults.getDate() > 0L) {
			// last used date is stored as yyyymmdd with a one-based month
			lastUsedDate = settings.getIntSetting("RecordingLastUsedDate");
			// Example of the decode: integer division by 10000 leaves the four-digit year. The
			// remainder divided by 100 gives the month, reduced by one for Calendar. The last
			// remainder by 100 is the day.
			year = lastUsedDate / 10000;
			month = lastUsedDate % 10000;
			month = month / 100 - 1;
			day = lastUsedDate % 100;
			sightingRecord.date = new GregorianCalendar(year, month, day).getTimeInMillis();
			showDate();
		} else {
			refreshDate();
		}
		// A zero sum of the parts means no usable date came out, so the parts are read again
		// through the settings' own part getters and the record date rebuilt.
		if (year + month + day == 0) {
			year = settings.getYearPart("RecordingLastUsedDate");
			month = settings.getMonthPart("RecordingLastUsedDate");
			day = settings.getDayPart("RecordingLastUsedDate");
			sightingRecord.date = new GregorianCalendar(year, month, day).getTimeInMillis();
			showDate();
		}
		// The edit boxes are filled only after every record field is settled, so each box shows
		// what will be saved.
		locationEdit.setText(sightingRecord.locationName);
		abundanceEdit.setText(sightingRecord.abundance);
		sexStageEdit.setText(sightingRecord.sexStage);
		recorderEdit.setText(sightingRecord.recorder);
		recordTypeEdit.setText(sightingRecord.recordType);
		commentsEdit.setText(sightingRecord.comments);
	}

	/**
	 * Tablet extras: the map pane, centred on lastGridRef, which LoadRecordTask sets just before.
	 */
	void showTabletExtras()
	{
		// The map depends on lastGridRef, so this must run only after it is set.
		setupMap();
	}

	void showHelpDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Add a record");
		builder.setMessage("Choose the species with the search buttons, set the location by GPS or on the map, fill in the details, then press Add record.");
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	/**
	 * After a record is added: a new record from the saved defaults, the form reset for it.
	 */
	void next()
	{
		// Taxon, grid reference and position carry over from the saved defaults. Both time fields
		// take cal's time, and the optional fields start null before loadDefaults fills them.
		sightingRecord = new SightingRecord(filePrefs.getId(), recordDefaults.getTaxon(),
				recordDefaults.getScientificName(), recordDefaults.getCommonName(), cal.getTimeInMillis(), null,
				recordDefaults.getGridReference(), recordDefaults.getLatitude(), recordDefaults.getLongitude(),
				null, null, null, null, null, recordDefaults.getTaxonReporting(), null, cal.getTimeInMillis());
		// loadDefaults runs after the new record exists, because it writes into sightingRecord.
		loadDefaults();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		// Hide / Display map according to orientation
		
		configuration = getResources().getConfiguration();
		// The map layout is looked up each time and may be absent, so nothing changes when it is
		// missing.
		LinearLayout mapLayout = (LinearLayout) findViewById(R.id.mapLL);
		if (mapLayout != null){
			// The map pane shows only on a landscape tablet; there the separate map button is
			// hidden because the map is already on screen.
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isTablet)
				{
					mapLayout.setVisibility(View.VISIBLE);
					mapButton.setVisibility(View.GONE);
				} else {
					mapLayout.setVisibility(View.GONE);
					mapButton.setVisibility(View.VISIBLE);
					// Hiding the map also stops the overlay's location and compass updates, which
					// are only needed while the map is visible.
					if (myLocationOverlay != null){
						myLocationOverlay.disableMyLocation();
						myLocationOverlay.disableCompass();
					}
				}
		}	
		// Menu items change with orientation, and the title is set again because the configuration
		// change may have reset it.
		updateMenuVisibility();
		setTitle(statusText);
	}
	
	/*
	 * Activity Handlers
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Setup order matters here. The layout must be set before any findViewById, the preference
		// helpers before mode is used, and mode before choosing listeners and removing views.
		super.onCreate(savedInstanceState);
		// Check the current orientation
		configuration = getResources().getConfiguration();
	
		// Determine if we're using a tablet
		isTablet = getResources().getBoolean(R.bool.isTablet);
		
		setContentView(R.layout.recording_split_screen);
		
		// Map Fragment
		LinearLayout mapLayout = (LinearLayout) findViewById(R.id.mapLL);
		// This uses the same landscape-tablet test as onConfigurationChanged, so the map pane
		// starts in the right state.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isTablet) {
			mapLayout.setVisibility(View.VISIBLE);
		} else {
			mapLayout.setVisibility(View.GONE);
		}
	
		// context
		context = this;
		
		// Check if we have any checklist items available
		checklistDB = new ChecklistDatabase(context);
		// Checklist defaults are loaded only when a checklist header exists; otherwise
		// checklistDefaults stays null.
		hasChecklist = checklistDB.hasHeaders();
		// get current status
		if (hasChecklist) {
			chklistDefaults = new GroupPreferences(context);
			checklistDefaults = chklistDefaults.getChecklist();
		}
		// Starts with RESULT_CANCELED, so leaving without saving reports a cancel to the calling
		// screen.
		setResult(RESULT_CANCELED);
		// Animations
		zoomAnimation = AnimationUtils.loadAnimation(context,R.anim.zoom_centre_to_bottom_exist);
		// convert grid
		gridConverter = new CoordinateFormatter(context);
		recordDefaults = new RecordingPrefs(context);
		// file prefs
		filePrefs = new FilePrefs(context);
		// settings
		settings = new RecordingPreferences(context);
		// Match intent
		if (Intent.ACTION_INSERT.equals(getIntent().getAction()))
		{
			// A new record starts by clearing temporary files, so no media left from an earlier
			// unsaved record carries over.
			mode = 1;
			FileStorage fileStorage = new FileStorage(context);
			fileStorage.clearTempFiles();
		} else
			mode = 2;
		
		// stop GPS once an accurate fix is found?
		autoTurnOffGps  = settings.isAutoTurnOffGps();

		if(mode == 1){
			// Add mode restores the last GPS toggle state from settings.
			gpsEnabled = settings.getBooleanSetting("RecordingGPS");
		} else {
			// no GPS reference for existing records
			gpsEnabled = false;
		}
		
		// get reference to input fields
		commonNameText = (TextView) findViewById(R.id.common);
		scientificNameText = (TextView) findViewById(R.id.scientific);
		gridRefText = (TextView) findViewById(R.id.gridRef);
		coordinateText = (TextView) findViewById(R.id.tvCoordinate);
		locationEdit = (EditText) findViewById(R.id.location);
		abundanceEdit = (EditText) findViewById(R.id.abundance);
		sexStageEdit = (EditText) findViewById(R.id.sexstage);
		commentsEdit = (EditText) findViewById(R.id.comments);
		dateEdit = (EditText) findViewById(R.id.date);
		recorderEdit = (EditText) findViewById(R.id.recorder);
		recordTypeEdit = (EditText) findViewById(R.id.recordType);
		wikiButton = (WikiImageButton) findViewById(R.id.btnWiki);
		buttonsLayout = (LinearLayout) findViewById(R.id.buttons);
		scrollView = (ScrollView)findViewById(R.id.scrollView1);
		nextButton = (Button)findViewById(R.id.locationNext);
		
		// The same button saves in both modes; only its label differs.
		if (mode == 1){
			nextButton.setText("Add record");
		} else {
			nextButton.setText("Save edit");
		}
		// The record loads in the background with the saved defaults id, so sightingRecord may
		// still be null while the rest of onCreate runs.
		new LoadRecordTask(this).execute(recordDefaults.getId());
		
		gpsToggle = (ToggleButton)findViewById(R.id.gpsToggle);
	
		// get reference to checkboxes
		final CheckBox locationCheckBox = (CheckBox) findViewById(R.id.locationCheckBox);
		final CheckBox abundanceCheckBox = (CheckBox) findViewById(R.id.abundanceCheckBox);
		final CheckBox sexStageCheckBox = (CheckBox) findViewById(R.id.sexStageCheckBox);
		final CheckBox commentsCheckBox = (CheckBox) findViewById(R.id.commentsCheckBox);
		final CheckBox dateCheckBox = (CheckBox) findViewById(R.id.dateCheckBox);
		final CheckBox recorderCheckBox = (CheckBox) findViewById(R.id.recorderCheckBox);
		final CheckBox recordTypeCheckBox = (CheckBox) findViewById(R.id.recordTypeCheckBox);
		
		if(mode == 1)
		{
			// The location manager and listeners exist only in add mode, which is why later code
			// checks them for null before use.
			locManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			gpsListener = new RecordingGpsListener(this);
			networkListener = new NetworkLocationListener(this);
			// A short tap applies the toggle state; a long press is routed to the auto-off
			// handler.
			gpsToggle.setOnClickListener(new ActionClickListener(this));
			gpsToggle.setOnLongClickListener(new AutoGpsOffLongClickListener(this));
			locationCheckBox.setOnClickListener(new SaveLocationCheckListener(this, locationCheckBox));
			abundanceCheckBox.setOnClickListener(new SaveAbundanceCheckListener(this, abundanceCheckBox));
			sexStageCheckBox.setOnClickListener(new SaveSexStageCheckListener(this, sexStageCheckBox));
			recorderCheckBox.setOnClickListener(new SaveRecorderClickListener(this, recorderCheckBox));
			recordTypeCheckBox.setOnClickListener(new SaveRecordTypeClickListener(this, recordTypeCheckBox));
			commentsCheckBox.setOnClickListener(new SaveCommentsClickListener(this, commentsCheckBox));
			dateCheckBox.setOnClickListener(new SaveDateClickListener(this, dateCheckBox));
	
		} else {
			// remove master checkbox
			LinearLayout gpsLayout = (LinearLayout) findViewById(R.id.linearGPS);
			// Edit mode removes the GPS toggle and every save checkbox from their layouts, so a
			// saved record's location and defaults cannot be changed through them.
			gpsLayout.removeView(gpsToggle);
			LinearLayout linearLayoutB = (LinearLayout) findViewById(R.id.linearLayoutB);
			// remove other checkboxes
			LinearLayout linearLocation = (LinearLayout) findViewById(R.id.linearLocation);
			linearLocation.removeView(locationCheckBox);
			LinearLayout linearAbundance = (LinearLayout) findViewById(R.id.linearAbundance);
			linearAbundance.removeView(abundanceCheckBox);
			LinearLayout linearSexStage = (LinearLayout) findViewById(R.id.linearSexStage);
			linearSexStage.removeView(sexStageCheckBox);
			LinearLayout linearDate = (LinearLayout) findViewById(R.id.linearDate);
			linearDate.removeView(dateCheckBox);
			LinearLayout linearRecorder = (LinearLayout) findViewById(R.id.linearRecorder);
			linearRecorder.removeView(recorderCheckBox);
			LinearLayout linearRecordType = (LinearLayout) findViewById(R.id.linearRecordType);
			linearRecordType.removeView(recordTypeCheckBox);
			LinearLayout linearComments = (LinearLayout) findViewById(R.id.linearComments);
			linearComments.removeView(commentsCheckBox);
			// set date to today's date
			setDateToToday();
		}
		
		/*
		 * Add listeners to buttons
		 */
		clearButton = (ImageButton) findViewById(R.id.btnClear);
		clearButton.setOnClickListener(new ClearFieldsClickListener(this));
		
		locationSearchButton = (ImageButton) findViewById(R.id.locationSearch);
		locationSearchButton.setOnClickListener(new SpeciesSearchClickListener(this));
		
		groupSearchButton = (ImageButton)findViewById(R.id.groupSearch);
		groupSearchButton.setOnClickListener(new SearchClickListener(this));
		
		mapButton = (ImageButton) findViewById(R.id.locationMap);
		// The map button is hidden at start when the map pane is already visible.
		if (configuration.orientation==Configuration.ORIENTATION_LANDSCAPE && isTablet){
			mapButton.setVisibility(View.GONE);
		}
		mapButton.setOnClickListener(new MapClickListener(this));
		
		nextButton.setOnClickListener(new SaveRecordClickListener(this));
		
		final Button deleteButton = (Button)findViewById(R.id.locationDelete);
		
		// Add mode has nothing to delete yet, so the delete button is removed from the bar.
		if (mode == 1)
		{
			LinearLayout buttonBar = (LinearLayout) findViewById(R.id.buttons);
			buttonBar.removeView(deleteButton);
		} else {
			deleteButton.setOnClickListener(new DeleteRecordClickListener(this));
		}
		// Touching the date field opens the date handling instead of plain typing.
		dateEdit.setOnTouchListener(new DateTouchListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Extra items are added only for an add-mode intent and only when the base class agreed to
		// show the menu.
		boolean showMenu = super.onCreateOptionsMenu(menu);
		// conditional options
		if (Intent.ACTION_INSERT.equals(getIntent().getAction()) && showMenu == true){
			recordsItem = menu.add("View records");
			recordsItem.setIcon(getResources().getDrawable(R.drawable.ic_ab_species_record)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// Each extra item goes into both the action bar menu and the base class's options
			// menu, so updateMenuVisibility can switch between them.
			optionsMenu.add("View records").setIcon(getResources().getDrawable(R.drawable.ic_ab_species_record)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (hasChecklist) {
				checklistItem = menu.add("Use Checklist");
				checklistItem.setIcon(getResources().getDrawable(R.drawable.ic_ab_checklist)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				checklistActionItem = optionsMenu.add("Use Checklist");
				checklistActionItem.setIcon(getResources().getDrawable(R.drawable.ic_ab_checklist)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		}
		// Item visibility is then set for the current orientation.
		updateMenuVisibility();
		return showMenu;
	}
	
	/*
	 * Capture back button to confirm stopping recording
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
	        // The back key behaves by mode. Add mode asks for confirmation and consumes the key.
	        // Edit mode reports a cancel, finishes, and then passes the key on.
	        if (keyCode == KeyEvent.KEYCODE_BACK){
	        	if(mode == 1){
	        		// Add screen: ask before leaving
	        		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        		builder.setTitle("Stop Recording?");
	        		builder.setMessage("Are you sure you wish to stop recording?");
        			builder.setPositiveButton("YES", new FinishDialogClickListener(this));
        			builder.setNegativeButton("Continue Recording", null);
	        		
	        		// display dialog box; the key is consumed, so the screen stays until YES
	        		builder.show();
	        		return true;
	        	} else {
	        		setResult(RESULT_CANCELED); 
	            	finish();	
	        	}
	        }
	        return super.onKeyDown(keyCode, event); 
	    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Menu items are matched by title text, so these strings must match the base class's menu
		// titles exactly.
		if ("View Photos".equals(item.getTitle())){
			MediaPrefs entryDefaults = new MediaPrefs(context);
			
			// Add mode passes zero file and record ids with entry mode 1. Edit mode passes the
			// loaded record's ids with entry mode 2.
			if(mode == 1){
				entryDefaults.setFileId(initialValue);
				entryDefaults.setRecordId(0L);
				entryDefaults.setEntryMode(1); // 1 = add 2 = edit
			} else {
				entryDefaults.setFileId(Long.valueOf(sightingRecord.fileId));
				entryDefaults.setRecordId(Long.valueOf(sightingRecord.id));
				entryDefaults.setEntryMode(2); // 1 = add 2 = edit
			}
			
			// change to image gallery
			Intent changeIntent = new Intent(this, ImageGallery.class);
			this.startActivity(changeIntent);		
		} else if ("View Audio Clips".equals(item.getTitle())){
			MediaPrefs entryDefaults = new MediaPrefs(context);
				
			if(mode == 1){
				entryDefaults.setFileId(initialValue);
				entryDefaults.setRecordId(0L);
				entryDefaults.setEntryMode(1); // 1 = add 2 = edit
			} else {
				entryDefaults.setFileId(Long.valueOf(sightingRecord.fileId));
				entryDefaults.setRecordId(Long.valueOf(sightingRecord.id));
				entryDefaults.setEntryMode(2); // 1 = add 2 = edit
			}
			// change to audio list
			Intent changeIntent = new Intent(this, AudioList.class);
			this.startActivity(changeIntent);	
		} else if(mode == 1 && (hasChecklist && item.getTitle().equals(checklistItem.getTitle()))){
			// toggle between checklist and search
			if (checklistItem.getTitle().equals("Use Checklist")){
				// display checklist options
				checklistItem.setTitle("Use Search").setIcon(getResources().getDrawable(R.drawable.ic_ab_search));
				checklistActionItem.setTitle("Use Search").setIcon(getResources().getDrawable(R.drawable.ic_ab_search));
				ActionBarIcons.setActionBarIcon(this, getResources().getDrawable(R.drawable.ic_ab_checklist));
				groupSearchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_ab_checklist));
				commonNameText.setText(checklistDefaults.checklistName);
				scientificNameText.setText("");
				// remove search buttons when checklist in use
				locationSearchButton.setVisibility(View.GONE);
				clearButton.setVisibility(View.GONE);
				wikiButton.setVisibility(View.GONE);
				buttonsLayout.setVisibility(View.GONE);
				// reset scrollview layout to fill screen
				params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
				params.bottomMargin = 0;
				scrollView.setLayoutParams(params);
			
				checklistMode = true;
			} else {
				// remove checklist options and display search
				checklistItem.setTitle("Use Checklist").setIcon(getResources().getDrawable(R.drawable.ic_ab_checklist));
				checklistActionItem.setTitle("Use Checklist").setIcon(getResources().getDrawable(R.drawable.ic_ab_checklist));
				// Restores the taxon group icon from taxonInfo, which is set only after a species
				// has been chosen.
				ActionBarIcons.setActionBarIcon(this, TaxonGroupImageView.createMarkerDrawable(context,taxonInfo.groupName));
				groupSearchButton.setImageDrawable(TaxonGroupImageView.createMarkerDrawable(context,taxonInfo.groupName));
				commonNameText.setText(sightingRecord.commonName);
				scientificNameText.setText(sightingRecord.scientificName);
				// show search buttons again
				locationSearchButton.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.VISIBLE);
				wikiButton.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.VISIBLE);
				// leave room for the button bar below the scrollview
				params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
				// Converts 50 dp to pixels; at a density of 2.0 the margin is 100 pixels, leaving
				// room for the visible button bar.
				int bounds = (int)(50*(getResources().getDisplayMetrics().density)); 
				params.bottomMargin = bounds;
				scrollView.setLayoutParams(params);		
				
				checklistMode = false;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Listeners are non-null only in add mode, which is also the only mode that sets
		// locManager.
		if (gpsListener != null)
		{
			locManager.removeUpdates(gpsListener);
		}
		
		if (networkListener != null)
		{
			locManager.removeUpdates(networkListener);
		}
		
		if (statusListener != null)
		{
			locManager.removeGpsStatusListener(statusListener);
			// Nulling the status listener lets startLocationUpdates register a new one on resume.
			statusListener = null;
		}
		
		// The map overlay stops using location and compass while the screen is paused.
		if (myLocationOverlay != null){
			myLocationOverlay.disableMyLocation();
			myLocationOverlay.disableCompass();
		}	
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// onPause removed the listeners; a loaded add screen with GPS on registers them again
		if (locManager != null && sightingRecord != null) startLocationUpdates();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
		EasyTracker.getTracker().setAppScreen("RecordingSplitScreen");
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		try 
		{
			// Any exception from closing the taxon lookup is ignored, so activityStop below is
			// still reached.
			taxonLookup.close();
		} 
		catch (Exception e)
		{
			// do nothing here
		}
		EasyTracker.getInstance().activityStop(this);
	}
	
	
	/*
	 * Apply the state of the GPS toggle
	 */
	protected final void toggleGps()
	{
		// The toggle state is saved to settings at once, so the next add screen starts with the
		// same GPS choice.
		gpsEnabled = gpsToggle.isChecked();
		settings.setBooleanSetting("RecordingGPS", gpsEnabled);
		// Turning GPS on runs in order: start updates, read the last known fix, show it and the
		// satellites, then check at once whether that fix is accurate enough to stop.
		if(gpsEnabled)
		{
			statusText = "Sats. info: fetching....";
			setTitle(statusText);
			if (myLocationOverlay != null){
				myLocationOverlay.setEnabled(true);
				myLocationOverlay.enableMyLocation();
				myLocationOverlay.enableCompass();
			}
			startLocationUpdates();
			updateLastLocation();
			updateGpsInfo();
			stopOnAccurateFix();
		} else {
			// Turning GPS off removes both listeners and the overlay's updates, and clears the
			// title.
			if (gpsListener != null)
			{
				locManager.removeUpdates(gpsListener);
			}	
			if (networkListener != null)
			{
				locManager.removeUpdates(networkListener);
			}	
			
			if (myLocationOverlay != null){
				myLocationOverlay.setEnabled(false);
				myLocationOverlay.disableMyLocation();
				myLocationOverlay.disableCompass();
			}	
			statusText = "";
			setTitle(statusText);
		}
	}

	/*
	 * Helper Methods
	 */

	public final void updateLastLocation()
	{
		// The GPS provider's last fix is used when GPS is on; otherwise the network provider's,
		// which may be null when no fix is known.
		if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			this.lastLocation = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} else {
			this.lastLocation = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
	}
	
	public final void updateGpsInfo()
	{
		// Does nothing unless GPS is enabled, so a late fix after GPS is turned off does not
		// overwrite the record.
		if (gpsEnabled) {
			
			String message="";
			
			if (lastLocation != null)
			{
				Log.d("GBRrecording", "Update GPS - " + lastLocation.getLatitude() + "," + lastLocation.getLongitude() + " / Acc: " + lastLocation.getAccuracy());
				// Transform coordinate into grid reference
				
				try 
				{
					// GeoPoint stores degrees times one million as integers; dividing by 1E6 gives
					// degrees again, e.g. 51500000 becomes 51.5.
					GeoPoint coords = new GeoPoint(lastLocation);
					double latitude = coords.getLatitudeE6() / 1E6;
					double longitude = coords.getLongitudeE6() / 1E6;
					// A formatter failure falls into the catch, which shows a failure message and
					// leaves the record's previous location unchanged.
					String gridReference = gridConverter.format(latitude, longitude);			
					currentGridRef = new GridLocation(gridReference, latitude, longitude);
					// populate record with details
					sightingRecord.gridReference = currentGridRef.gridReference;
					sightingRecord.latitude = currentGridRef.latitude;
					sightingRecord.longitude = currentGridRef.longitude;
					// display grid reference
					gridRefText.setText(currentGridRef.gridReference);
					coordinateText.setText(currentGridRef.latitude + "," + currentGridRef.longitude);
					// Tablet
					if (isTablet){	
						// On a tablet each fix also becomes lastGridRef and moves the map to it.
						this.lastGridRef = currentGridRef;
						gridReferenceText.setText(lastGridRef.gridReference);
						centreMapOn(new GeoPoint(lastGridRef.latitude,lastGridRef.longitude));
					}
				} catch (Exception e)
				{
					gridRefText.setText("Coordinate conversion failed");
					e.printStackTrace();
				}
				
				if (lastLocation.hasAccuracy())
				{
					accuracy = lastLocation.getAccuracy();
					// The message starts with the accuracy, e.g. "Accu. 8.0m", and the satellite
					// counts are appended below.
					message += "Accu. " + accuracy + "m";
				} else {
					accuracy = 0F;
				}
			} else {
				gridRefText.setText("Awaiting GPS Fix");
				coordinateText.setText("");
				statusText = "";
				setTitle(statusText);
			}
			
			// Satellite counts appear only once a GPS status has been received; until then the
			// title shows nothing, or the title set earlier.
			if (gpsStatus != null)
			{
				int inUse = 0, inView = 0;
				
				// Every listed satellite counts as in view; only those used in the fix count as in
				// use, e.g. 12 listed with 7 used gives " 7 in use 12 in view".
				for (GpsSatellite currentSat : gpsStatus.getSatellites())
				{
					if (currentSat.usedInFix())
					{
						inUse++;
					}
					inView++;
				}
				// stored for use later if class has been killed
				satellitesInUse = inUse;
				// construct status line
				message += " " + satellitesInUse + " in use " + inView + " in view";
				Log.d("GBRrecording", "Update GPS status - " + message);
				
				statusText = message;
				setTitle(statusText);
			}
		}
	}
			
		

	/**
	 * Set the date to today and update edit field.
	 */
	public final void refreshDate()
	{
		// Today's parts must be set before showDate formats sightingRecord.date.
		setDateToToday();
		showDate();
	}
	
	public final void showDate()
	{
		// Shows the record's date, not the year, month and day fields, so the record date must be
		// set first.
		dateEdit.setText(settings.formatDate(sightingRecord.date));
	}
	
	private void updateMenuVisibility()
	{
		// In landscape, photos and audio show as their own items and the overflow options item is
		// hidden; in portrait it is the reverse.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			photosItem.setEnabled(true);
			photosItem.setVisible(true);
			audioItem.setEnabled(true);
			audioItem.setVisible(true);
			optionsItem.setEnabled(false);
			optionsItem.setVisible(false);
			// close options menu
			optionsMenu.close();
			// when adding records show the records and checklist items
			if (Intent.ACTION_INSERT.equals(getIntent().getAction()) || mode == 1)
			{
				recordsItem.setEnabled(true);
				recordsItem.setVisible(true);
				if (hasChecklist) {
					checklistItem.setEnabled(true);
					checklistItem.setVisible(true);
				}
			}
		} else {
			photosItem.setEnabled(false);
			photosItem.setVisible(false);
			audioItem.setEnabled(false);
			audioItem.setVisible(false);
			optionsItem.setEnabled(true);
			optionsItem.setVisible(true);
			// when adding records hide the records and checklist items
			if (Intent.ACTION_INSERT.equals(getIntent().getAction()) || mode == 1)
			{
				recordsItem.setEnabled(false);
				recordsItem.setVisible(false);
				if (hasChecklist) {
					checklistItem.setEnabled(false);
					checklistItem.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Listeners are always removed first, so repeated calls (from onResume and toggleGps) never
	 * register the same listener twice.
	 */
	final void startLocationUpdates()
	{
		// If listener is already registered, remove it first
		if (gpsListener != null)
		{
			locManager.removeUpdates(gpsListener);
		}
		
		// If listener is already registered, remove it first
		if (networkListener != null)
		{
			locManager.removeUpdates(networkListener);
		}
		
		if (gpsEnabled)
		{
			// Register for GPS status updates unless a status listener is registered already
			if (statusListener == null)
			{
				// One listener at most; onPause removes it and the next call adds it again.
				statusListener = new GpsStatusListener(this);
				locManager.addGpsStatusListener(statusListener);
			}
			
			// Get GPS reading every N seconds
			RecordingPreferences prefs = new RecordingPreferences(context);
			// The preference is in seconds and is converted to milliseconds, e.g. 10 becomes
			// 10000.
			int updateInterval = prefs.getGpsRefreshInterval();
			// set to miliseconds
			updateInterval = updateInterval * 1000;
			
			// A minimum distance of 0 makes updates time-based only. Each provider is requested
			// only if it is enabled at the moment of this call.
			if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, updateInterval, 0, gpsListener);
			if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, updateInterval, 0, networkListener);
		}
	}
	
	final void stopOnAccurateFix()
	{
		// Stop if enabled and consumer wants it... 
		if (autoTurnOffGps  &&
			lastLocation != null &&
			lastLocation.hasAccuracy() && 
			(lastLocation.getAccuracy() <= 10.0F))
		{
			
			if (gpsListener != null)
			{
				locManager.removeUpdates(gpsListener);
			}
			
			if (networkListener != null)
			{
				locManager.removeUpdates(networkListener);
			}
			
			if (myLocationOverlay != null){
				myLocationOverlay.setEnabled(false);
				myLocationOverlay.disableMyLocation();
				myLocationOverlay.disableCompass();
			}	
			setTitle("Accurate GPS acquired");
			accurateFixFound = true;
			
			// The toggle is unchecked and the setting saved as off, so the screen and the next
			// session agree that GPS is off.
			gpsToggle.setChecked(false);
			gpsEnabled = false;
			settings.setBooleanSetting("RecordingGPS", gpsEnabled);
		}
	}
	
	private void setDateToToday()
	{

		// auto populate date field
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);	
		dateKey = RecordingPreferences.encodeDate(year, month, day);
        settings.setIntSetting("RecordingCurrentDate", dateKey);

		// Only add mode writes the record date and last-used date; edit mode keeps the stored
		// date, and sightingRecord may not be loaded yet then.
		if(mode == 1){
			// default record date to today
			sightingRecord.date = new GregorianCalendar(year, month, day).getTimeInMillis();
			// store last used date
	        settings.setIntSetting("RecordingLastUsedDate", dateKey);
		}
	}
}
