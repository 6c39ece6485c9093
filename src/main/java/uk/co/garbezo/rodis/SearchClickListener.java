/*
 * Opens the species search screen in one of two ways, chosen by the screen's checklistMode. In
 * checklist mode the form's fields are copied into the record and saved as defaults, and the
 * search starts as an INSERT with the checklist extras. Otherwise the current taxon key is looked
 * up and, if found, its details are written to TaxonPreferences. The search then starts as an EDIT
 * with group search on. Both paths use request code 2.
 */
package uk.co.garbezo.rodis;

import android.content.Intent;
import android.view.View;

import com.Fenletia.Nbn.DictionaryDataSource;
import com.Fenletia.Nbn.TaxonPreferences;

final class SearchClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;

	SearchClickListener(final recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		if (this.screen.checklistMode) {
			// The record is refreshed from the form first, so the defaults below store what is on
			// screen now.
			this.screen.sightingRecord.locationName = this.screen.locationEdit.getText().toString();
			this.screen.sightingRecord.abundance = this.screen.abundanceEdit.getText().toString();
			this.screen.sightingRecord.sexStage = this.screen.sexStageEdit.getText().toString();
			this.screen.sightingRecord.recorder = this.screen.recorderEdit.getText().toString();
			this.screen.sightingRecord.recordType = this.screen.recordTypeEdit.getText().toString();
			this.screen.sightingRecord.comments = this.screen.commentsEdit.getText().toString();
			// Unlike SaveRecordClickListener, this path leaves the taxon key, group and names out
			// of the defaults.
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
			final Intent intent = new Intent(this.screen, GBRsearch.class);
			intent.setAction("android.intent.action.INSERT");
			intent.putExtra("IS_CHECKLIST", true);
			intent.putExtra("BUILD_CHECKLIST", false);
			this.screen.startActivityForResult(intent, 2);
		} else {
			// When lookupRecord returns null, TaxonPreferences is left as it was and the search
			// still opens.
			this.screen.snapshotQuery = this.screen.taxonLookup.lookupRecord(this.screen.sightingRecord.taxonVersionKey);
			if (this.screen.snapshotQuery != null) {
				// A new TaxonPreferences is stored on the screen and filled field by field; the
				// dictionary type comes from the taxonomic key through
				// DictionaryDataSource.typeFromName.
				this.screen.nbnRecordReader = new TaxonPreferences(this.screen.context);
				this.screen.nbnRecordReader.setTaxon(this.screen.snapshotQuery.taxonomicKey);
				this.screen.nbnRecordReader.setTsn(this.screen.snapshotQuery.tsn);
				this.screen.nbnRecordReader.setCommonName(this.screen.snapshotQuery.commonName);
				this.screen.nbnRecordReader.setAttribute(this.screen.snapshotQuery.attribute);
				this.screen.nbnRecordReader.setAuthority(this.screen.snapshotQuery.authority);
				this.screen.nbnRecordReader.setScientificName(this.screen.snapshotQuery.scientificName);
				this.screen.nbnRecordReader.setRank(this.screen.snapshotQuery.rank);
				this.screen.nbnRecordReader.setSequence(this.screen.snapshotQuery.rankSequence);
				this.screen.nbnRecordReader.setGroup(this.screen.snapshotQuery.groupKey);
				this.screen.nbnRecordReader.setSubgroup(this.screen.snapshotQuery.subgroupKey);
				this.screen.nbnRecordReader
						.setDictionaryType(DictionaryDataSource.typeFromName(this.screen.snapshotQuery.taxonomicKey));
			}
			final Intent intent = new Intent(this.screen, GBRsearch.class);
			intent.setAction("android.intent.action.EDIT");
			// SpeciesSearchClickListener opens the same screen with groupSearch set to false.
			intent.putExtra("groupSearch", true);
			this.screen.startActivityForResult(intent, 2);
		}
	}
}
