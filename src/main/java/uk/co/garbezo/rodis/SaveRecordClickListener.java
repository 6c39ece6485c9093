/*
 * Saves the form on the recording screen. It first checks that a location has been chosen, then
 * copies the text fields into the sighting record. In mode 1 it stores every field as a default
 * and adds the record through saveRecord, whose outcome arrives in SaveRecordCallback. Any other
 * mode updates the existing record and closes the screen with RESULT_OK.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

final class SaveRecordClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;

	SaveRecordClickListener(final recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		// Any grid reference text containing Awaiting counts as no location, and the save stops
		// with a toast.
		if (this.screen.gridRefText.getText().toString().contains("Awaiting"))
			Toast.makeText(this.screen.context, "Please specify location", Toast.LENGTH_LONG).show();
		else {
			// The fields are copied before the mode check, so both the add and the update store
			// what is on screen.
			this.screen.sightingRecord.locationName = this.screen.locationEdit.getText().toString();
			this.screen.sightingRecord.abundance = this.screen.abundanceEdit.getText().toString();
			this.screen.sightingRecord.sexStage = this.screen.sexStageEdit.getText().toString();
			this.screen.sightingRecord.recorder = this.screen.recorderEdit.getText().toString();
			this.screen.sightingRecord.recordType = this.screen.recordTypeEdit.getText().toString();
			this.screen.sightingRecord.comments = this.screen.commentsEdit.getText().toString();
			// The defaults are written before saveRecord, so they hold this record's values even
			// if the add fails.
			if (this.screen.mode == 1) {
				this.screen.recordDefaults.setTaxon(this.screen.sightingRecord.taxonVersionKey);
				this.screen.recordDefaults.setTaxonReporting(this.screen.sightingRecord.taxonomyGroupKey);
				this.screen.recordDefaults.setCommonName(this.screen.sightingRecord.commonName);
				this.screen.recordDefaults.setScientificName(this.screen.sightingRecord.scientificName);
				this.screen.recordDefaults.setGridReference(this.screen.sightingRecord.gridReference,
						Double.valueOf(this.screen.sightingRecord.latitude.doubleValue()),
						Double.valueOf(this.screen.sightingRecord.longitude.doubleValue()));
				this.screen.recordDefaults.setLocation(this.screen.sightingRecord.locationName);
				this.screen.recordDefaults.setAbundance(this.screen.sightingRecord.abundance);
				this.screen.recordDefaults.setSexStage(this.screen.sightingRecord.sexStage);
				this.screen.recordDefaults.setDate(this.screen.sightingRecord.date);
				this.screen.recordDefaults.setRecorder(this.screen.sightingRecord.recorder);
				this.screen.recordDefaults.setRecordType(this.screen.sightingRecord.recordType);
				this.screen.recordDefaults.setComments(this.screen.sightingRecord.comments);
				this.screen.recordDefaults.setEntry(this.screen.sightingRecord.entryDate);
				// Moving files and advancing the form are handled by the callback chain,
				// SaveRecordCallback and then CopyFilesCallback, not by this listener.
				this.screen.recordDatabase.saveRecord(this.screen.sightingRecord, new SaveRecordCallback(this));
			} else {
				// An update does not go through those callbacks, so no files are moved and the
				// screen finishes at once.
				this.screen.recordDatabase.updateRecord(this.screen.sightingRecord);
				this.screen.setResult(Activity.RESULT_OK);
				this.screen.finish();
			}
		}
	}
}
