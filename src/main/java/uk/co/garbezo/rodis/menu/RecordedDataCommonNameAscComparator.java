package uk.co.garbezo.rodis.menu;

import java.util.Comparator;

import uk.co.garbezo.rodis.SightingRecord;

/**
 * Orders recorded data by common name, a-z.
 */
final class RecordedDataCommonNameAscComparator implements Comparator {

	final RecordedDataSortListener parent;

	/**
	 * Constructor.
	 * @param parentIn Reference to the RecordedDataSortListener instance that initialised this
	 * object.
	 */
	RecordedDataCommonNameAscComparator(RecordedDataSortListener parentIn) {
		parent = parentIn;
	}

	@Override
	public int compare(Object object1, Object object2) {
		SightingRecord sr1 = (SightingRecord) object1;
		SightingRecord sr2 = (SightingRecord) object2;
		return sr1.commonName.compareTo(sr2.commonName);
	}

}
