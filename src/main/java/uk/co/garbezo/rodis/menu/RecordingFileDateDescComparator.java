/*
 * Orders FileRecord items by entryDate, newest first, when RecordingFileSortListener sorts the
 * recording file list.
 */
package uk.co.garbezo.rodis.menu;

import java.util.Comparator;

import uk.co.garbezo.rodis.FileRecord;

final class RecordingFileDateDescComparator implements Comparator {

	final RecordingFileSortListener parent;

	/**
	 * Constructor.
	 * @param parentIn Reference to the RecordingFileSortListener instance that initialised this
	 * object.
	 */
	RecordingFileDateDescComparator(RecordingFileSortListener parentIn) {
		parent = parentIn;
	}

	@Override
	public int compare(Object object1, Object object2) {
		FileRecord fr1 = (FileRecord) object1;
		FileRecord fr2 = (FileRecord) object2;
		// Swapping fr1 and fr2 reverses the ascending order: with dates 5 and 9 the result is
		// positive, so 9 sorts before 5.
		return Long.valueOf(fr2.entryDate).compareTo(Long.valueOf(fr1.entryDate));
	}

}
