package uk.co.garbezo.rodis.menu;

import android.content.DialogInterface;

/**
 * Applies the sort order picked in the recording-file sort dialog to the list adapter.
 */
final class RecordingFileSortListener implements DialogInterface.OnClickListener {

    final MenuRecordingFile file;

    /**
     * Constructor.
     * @param fileIn Reference to the MenuRecordingFile instance that initialised this
     * object.
     */
    RecordingFileSortListener(MenuRecordingFile fileIn) {
        file = fileIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is the option's position in the sort dialog, so case order must match it.
        // Unknown indexes leave the list unchanged.
        switch (which) {
        case 0: // Name - A to Z
            file.adapter.sort(new RecordingFileNameAscComparator(this));
            break;
        case 1: // Name - Z to A
            file.adapter.sort(new RecordingFileNameDescComparator(this));
            break;
        case 2: // Date - Old to New
            file.adapter.sort(new RecordingFileDateAscComparator(this));
            break;
        case 3: // Date - New to Old
            file.adapter.sort(new RecordingFileDateDescComparator(this));
            break;
        default:
            break;
        }

    }

}
