package uk.co.garbezo.rodis.menu;

import java.util.Comparator;

import uk.co.garbezo.rodis.SightingRecord;

/**
 * Orders recorded data by species group, z-a.
 */
final class RecordedDataGroupDescComparator implements Comparator {

	final RecordedDataSortListener parent;

	/**
	 * Constructor.
	 * @param parentIn Reference to the RecordedDataSortListener instance that initialised this
	 * object.
	 */
	RecordedDataGroupDescComparator(RecordedDataSortListener parentIn) {
		parent = parentIn;
	}

	@Override
	public int compare(Object object1, Object object2) {
		SightingRecord sr1 = (SightingRecord) object1;
		SightingRecord sr2 = (SightingRecord) object2;
		// The operands are swapped instead of negating the result, which reverses the order
		// without overflow.
		return sr2.taxonomyGroupKey.compareTo(sr1.taxonomyGroupKey);
	}

}
