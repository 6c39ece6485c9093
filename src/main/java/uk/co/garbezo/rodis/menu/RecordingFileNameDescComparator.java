package uk.co.garbezo.rodis.menu;

import java.util.Comparator;

import uk.co.garbezo.rodis.FileRecord;

/**
 * Orders recording files by name, descending.
 */
final class RecordingFileNameDescComparator implements Comparator {

	final RecordingFileSortListener parent;

	/**
	 * Constructor.
	 * @param parentIn Reference to the RecordingFileSortListener instance that initialised this
	 * object.
	 */
	RecordingFileNameDescComparator(RecordingFileSortListener parentIn) {
		parent = parentIn;
	}

	@Override
	public int compare(Object object1, Object object2) {
		FileRecord fr1 = (FileRecord) object1;
		FileRecord fr2 = (FileRecord) object2;
		// The operands are swapped instead of negating the result, which reverses the order
		// without overflow.
		return fr2.name.compareTo(fr1.name);
	}

}
