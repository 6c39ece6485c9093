/*
 * Loads or creates the sighting record for the recording screen off the UI thread, then fills the
 * screen's views from it. onPreExecute shows a spinner, and doInBackground opens the record and
 * dictionary data sources. Depending on mode, doInBackground builds a new record from the defaults
 * or reads an existing one. onPostExecute dismisses the spinner and copies the record into the
 * screen. All results are stored on the shared recordingSplitScreen, so the fields set in the
 * background step are the ones onPostExecute reads.
 */
package uk.co.garbezo.rodis;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.Fenletia.Nbn.DictionaryDataSource;
import com.Fenletia.Nbn.TaxonGroupImageView;
import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Nbn.TaxonRecord;
import com.Fenletia.Utils.ActionBarIcons;

import java.util.Date;

final class LoadRecordTask extends AsyncTask
{
	final recordingSplitScreen screen;
    ProgressDialog progressDialog;

    LoadRecordTask( recordingSplitScreen rSS ) {
        screen = rSS;
    }

	@Override
	protected void onPreExecute()
	{
		progressDialog = new ProgressDialog( screen.context );
		progressDialog.setMessage( "Loading..." );
		// Not cancellable, so the spinner stays up until onPostExecute dismisses it.
		progressDialog.setCancelable( false );
		progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		progressDialog.show();
	}

	@Override
	protected Object doInBackground( Object... params )
	{
		// Both data sources are opened here, off the UI thread, and kept on the screen for later
		// use.
		screen.recordDatabase = new RecordDatabase( screen.context, false );
		screen.taxonLookup = new DictionaryDataSource( screen.context );
		// mode 1 creates a new record from the defaults
		if ( screen.mode == 1 )
		{
			// The taxon group for a new record comes from the default reporting taxon.
			screen.taxonInfo = screen.taxonLookup.getGroup( screen.recordDefaults.getTaxonReporting() );
			// A new record gets the next id from filePrefs. Its two time fields come from two
			// separate calendar reads.
			screen.sightingRecord = new SightingRecord(
				screen.filePrefs.getId(),
				screen.recordDefaults.getTaxon(),
				screen.recordDefaults.getScientificName(),
				screen.recordDefaults.getCommonName(),
				screen.cal.getTimeInMillis(),
				null,
				screen.recordDefaults.getGridReference(),
				screen.recordDefaults.getLatitude(),
				screen.recordDefaults.getLongitude(),
				null,
				null,
				null,
				null,
				null,
				screen.recordDefaults.getTaxonReporting(),
				null,
				screen.cal.getTimeInMillis() );
		}
		else
		{
			// Any other mode loads the stored record whose id is held in recordDefaults and takes
			// its taxon group from that record.
			screen.sightingRecord = screen.recordDatabase.getRecord( Integer.valueOf( screen.recordDefaults.getId() ).intValue() );
			screen.taxonInfo = screen.taxonLookup.getGroup( screen.sightingRecord.taxonomyGroupKey );
		}
		// The taxon lookup runs only when the record has a taxon version key; otherwise
		// snapshotQuery is left as it was.
		if ( screen.sightingRecord.taxonVersionKey != null )
		{
			screen.snapshotQuery = screen.taxonLookup.lookupRecord( screen.sightingRecord.taxonVersionKey );
		}
		return null;
	}

	@Override
	protected void onPostExecute( Object result )
	{
		progressDialog.dismiss();

		// Date's getMonth is zero-based, so 0 means January, and getYear counts years from 1900,
		// which is why 1900 is added back.
		screen.currentDate = new Date( screen.sightingRecord.date );
		screen.day = screen.currentDate.getDate();
		screen.month = screen.currentDate.getMonth();
		screen.year = screen.currentDate.getYear() + 1900;

		// lastGridRef starts at the record's stored grid reference and coordinates.
		screen.lastGridRef = new GridLocation( screen.sightingRecord.gridReference, screen.sightingRecord.latitude, screen.sightingRecord.longitude );

		if ( screen.isTablet ) screen.showTabletExtras();
		// The same group marker drawable is built twice, once for the action bar and once for the
		// group search button.
		ActionBarIcons.setActionBarIcon( screen, TaxonGroupImageView.createMarkerDrawable( screen.context, screen.taxonInfo.groupName ) );
		screen.groupSearchButton.setImageDrawable( TaxonGroupImageView.createMarkerDrawable( screen.context, screen.taxonInfo.groupName ) );
		screen.commonNameText.setText( screen.sightingRecord.commonName );
		screen.scientificNameText.setText( screen.sightingRecord.scientificName );
		screen.gridRefText.setText( screen.sightingRecord.gridReference );
		screen.coordinateText.setText( screen.sightingRecord.latitude + "," + screen.sightingRecord.longitude );
		screen.locationEdit.setText( screen.sightingRecord.locationName );
		screen.abundanceEdit.setText( screen.sightingRecord.abundance );
		screen.sexStageEdit.setText( screen.sightingRecord.sexStage );
		screen.commentsEdit.setText( screen.sightingRecord.comments );
		screen.recorderEdit.setText( screen.sightingRecord.recorder );
		screen.recordTypeEdit.setText( screen.sightingRecord.recordType );
		screen.wikiButton.setTaxon( new TaxonRecord( screen.sightingRecord.taxonVersionKey, screen.sightingRecord.scientificName, screen.sightingRecord.commonName ) );
		screen.gpsToggle.setChecked( screen.gpsEnabled );
		if ( screen.gpsEnabled )
		{
			// The restored GPS state is applied as a tap on the toggle would: listeners and overlay.
			screen.toggleGps();
		}
		else
		{
			// With GPS off, the record's stored position stays on screen and the title is cleared.
			screen.gridRefText.setText( screen.sightingRecord.gridReference );
			screen.coordinateText.setText( screen.sightingRecord.latitude + "," + screen.sightingRecord.longitude );
			screen.statusText = "";
			screen.setTitle( screen.statusText );
		}

		// New records take the kept values and show the help dialog; existing records show their
		// date instead.
		if ( screen.mode == 1 )
		{
			// New records take the kept values and open the help dialog; existing records show
			// their saved date instead.
			screen.loadDefaults();
			screen.showHelpDialog();
		}
		else
		{
			screen.showDate();
		}

		// Taxon preferences are written only when a lookup ran in the background and returned a
		// result.
		if ( screen.sightingRecord.taxonVersionKey != null && screen.snapshotQuery != null )
		{
			screen.nbnRecordReader = new TaxonPreferences( screen.context );

			screen.nbnRecordReader.setTaxon( 				screen.snapshotQuery.taxonomicKey );
			screen.nbnRecordReader.setTsn( 					screen.snapshotQuery.tsn );
			screen.nbnRecordReader.setCommonName( 			screen.snapshotQuery.commonName );
			screen.nbnRecordReader.setAttribute( 			screen.snapshotQuery.attribute );
			screen.nbnRecordReader.setAuthority( 			screen.snapshotQuery.authority );
			screen.nbnRecordReader.setScientificName(		screen.snapshotQuery.scientificName );
			screen.nbnRecordReader.setRank(					screen.snapshotQuery.rank );
			screen.nbnRecordReader.setSequence(				screen.snapshotQuery.rankSequence );
			screen.nbnRecordReader.setGroup(				screen.snapshotQuery.groupKey );
			screen.nbnRecordReader.setSubgroup( 			screen.snapshotQuery.subgroupKey );
		}
	}
}
