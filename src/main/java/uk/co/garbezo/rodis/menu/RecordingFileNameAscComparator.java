package uk.co.garbezo.rodis.menu;

import java.util.Comparator;

import uk.co.garbezo.rodis.FileRecord;

/**
 * Orders recording files by name, ascending.
 */
final class RecordingFileNameAscComparator implements Comparator {

	final RecordingFileSortListener parent;

	/**
	 * Constructor.
	 * @param parentIn Reference to the RecordingFileSortListener instance that initialised this
	 * object.
	 */
	RecordingFileNameAscComparator(RecordingFileSortListener parentIn) {
		parent = parentIn;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Both arguments must be FileRecord instances, or the cast throws ClassCastException.
		FileRecord fr1 = (FileRecord) object1;
		FileRecord fr2 = (FileRecord) object2;
		return fr1.name.compareTo(fr2.name);
	}

}
