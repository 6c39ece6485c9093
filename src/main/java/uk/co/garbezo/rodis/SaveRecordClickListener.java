package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.Toast;

/**
 * Copies the form into the record, then either saves a new record or updates the existing one.
 */
final class SaveRecordClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;

	SaveRecordClickListener(final recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		// While the grid text still contains "Awaiting", no location has been set and the save is
		// refused.
		if (this.screen.gridRefText.getText().toString().contains("Awaiting"))
			Toast.makeText(this.screen.context, "Please specify location", 1).show();
		else {
			this.screen.record.locationName = this.screen.locationEdit.getText().toString();
			this.screen.record.abundance = this.screen.abundanceEdit.getText().toString();
			this.screen.record.sexStage = this.screen.sexStageEdit.getText().toString();
			this.screen.record.recorder = this.screen.recorderEdit.getText().toString();
			this.screen.record.recordType = this.screen.recordTypeEdit.getText().toString();
			this.screen.record.comments = this.screen.commentsEdit.getText().toString();
			// Mode 1 saves a new record and first stores all its values, species included, as
			// defaults. Any other mode updates in place and closes the screen with RESULT_OK (-1).
			if (this.screen.mode == 1) {
				this.screen.recordDefaults.setTaxonVersionKey(this.screen.record.taxonVersionKey);
				this.screen.recordDefaults.setTaxonGroupKey(this.screen.record.taxonomyGroupKey);
				this.screen.recordDefaults.setCommonName(this.screen.record.commonName);
				this.screen.recordDefaults.setScientificName(this.screen.record.scientificName);
				this.screen.recordDefaults.setLocation(this.screen.record.gridReference,
						Double.valueOf(this.screen.record.latitude.doubleValue()),
						Double.valueOf(this.screen.record.longitude.doubleValue()));
				this.screen.recordDefaults.setLocationName(this.screen.record.locationName);
				this.screen.recordDefaults.setAbundance(this.screen.record.abundance);
				this.screen.recordDefaults.setSexStage(this.screen.record.sexStage);
				this.screen.recordDefaults.setDate(this.screen.record.date);
				this.screen.recordDefaults.setRecorder(this.screen.record.recorder);
				this.screen.recordDefaults.setRecordType(this.screen.record.recordType);
				this.screen.recordDefaults.setComments(this.screen.record.comments);
				this.screen.recordDefaults.setEntryDate(this.screen.record.entryDate);
				// The rest of the save, including moving temp images, continues in
				// SaveRecordCallback.
				this.screen.speciesPicker.saveRecord(this.screen.record, new SaveRecordCallback(this));
			} else {
				this.screen.speciesPicker.updateRecord(this.screen.record);
				this.screen.setResult(-1);
				this.screen.finish();
			}
		}
	}
}
