package uk.co.garbezo.rodis.menu;

import java.util.Comparator;

import uk.co.garbezo.rodis.SightingRecord;

/**
 * Orders recorded data by scientific name, a-z.
 */
final class RecordedDataScientificNameAscComparator implements Comparator {

	final RecordedDataSortListener parent;

	/**
	 * Constructor.
	 * @param parentIn Reference to the RecordedDataSortListener instance that initialised this
	 * object.
	 */
	RecordedDataScientificNameAscComparator(RecordedDataSortListener parentIn) {
		parent = parentIn;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Both arguments must be SightingRecord instances, or the cast throws ClassCastException.
		SightingRecord sr1 = (SightingRecord) object1;
		SightingRecord sr2 = (SightingRecord) object2;
		return sr1.scientificName.compareTo(sr2.scientificName);
	}

}
