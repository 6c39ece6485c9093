/*
 * Opens the species search for the current record without group search. The record's taxon key is
 * looked up. When a match is found, its key, names, rank, groups and dictionary type are written
 * to TaxonPreferences, and then GBRsearch starts as an EDIT with request code 2.
 */
package uk.co.garbezo.rodis;

import android.content.Intent;
import android.view.View;

import com.Fenletia.Nbn.DictionaryDataSource;
import com.Fenletia.Nbn.TaxonPreferences;

final class SpeciesSearchClickListener implements View.OnClickListener {
	final recordingSplitScreen screen;

	SpeciesSearchClickListener(final recordingSplitScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		this.screen.snapshotQuery = this.screen.taxonLookup.lookupRecord(this.screen.sightingRecord.taxonVersionKey);
		// A null lookup skips the preferences step and leaves whatever taxon TaxonPreferences
		// already held.
		if (this.screen.snapshotQuery != null) {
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
		// This matches the non-checklist path of SearchClickListener except that groupSearch is
		// false.
		intent.putExtra("groupSearch", false);
		this.screen.startActivityForResult(intent, 2);
	}
}
