package uk.co.garbezo.rodis.menu;

import java.util.Comparator;

import uk.co.garbezo.rodis.SightingRecord;

/**
 * Orders recorded data by species group, a-z.
 */
final class RecordedDataGroupAscComparator implements Comparator {

	final RecordedDataSortListener parent;

	/**
	 * Constructor.
	 * @param parentIn Reference to the RecordedDataSortListener instance that initialised this
	 * object.
	 */
	RecordedDataGroupAscComparator(RecordedDataSortListener parentIn) {
		parent = parentIn;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Both arguments must be SightingRecord instances, or the cast throws ClassCastException.
		SightingRecord sr1 = (SightingRecord) object1;
		SightingRecord sr2 = (SightingRecord) object2;
		return sr1.taxonomyGroupKey.compareTo(sr2.taxonomyGroupKey);
	}

}
