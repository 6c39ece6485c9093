/*
 * Orders FileRecord items by entryDate, oldest first, when RecordingFileSortListener sorts the
 * recording file list.
 */
package uk.co.garbezo.rodis.menu;

import java.util.Comparator;

import uk.co.garbezo.rodis.FileRecord;

final class RecordingFileDateAscComparator implements Comparator {

	final RecordingFileSortListener parent;

	/**
	 * Constructor.
	 * @param parentIn Reference to the RecordingFileSortListener instance that initialised this
	 * object.
	 */
	RecordingFileDateAscComparator(RecordingFileSortListener parentIn) {
		parent = parentIn;
	}

	@Override
	public int compare(Object object1, Object object2) {
		FileRecord fr1 = (FileRecord) object1;
		FileRecord fr2 = (FileRecord) object2;
		// Both dates are wrapped as Long and compared by value, so equal dates give 0 and keep
		// their relative order in a stable sort.
		return Long.valueOf(fr1.entryDate).compareTo(Long.valueOf(fr2.entryDate));
	}

}
