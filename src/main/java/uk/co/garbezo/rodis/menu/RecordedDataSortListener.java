package uk.co.garbezo.rodis.menu;

import android.content.DialogInterface;

/**
 * Applies the sort order picked in the recorded-data sort dialog to the list adapter.
 */
final class RecordedDataSortListener implements DialogInterface.OnClickListener {

    final MenuRecordedData recordedData;

    /**
     * Constructor.
     * @param recordedDataIn Reference to the MenuRecordedData instance that initialised this
     * object.
     */
    RecordedDataSortListener(MenuRecordedData recordedDataIn) {
        recordedData = recordedDataIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is the chosen option's position in the sort dialog, so these cases must keep
        // the same order as those options. Any other index leaves the list as it is.
        switch (which) {
        case 0: // Species group - A to Z
            recordedData.adapter.sort(new RecordedDataGroupAscComparator(this));
            break;
        case 1: // Species group - Z to A
            recordedData.adapter.sort(new RecordedDataGroupDescComparator(this));
            break;
        case 2: // Scientific name - A to Z
            recordedData.adapter.sort(new RecordedDataScientificNameAscComparator(this));
            break;
        case 3: // Scientific name - Z to A
            recordedData.adapter.sort(new RecordedDataScientificNameDescComparator(this));
            break;
        case 4: // Common name - A to Z
            recordedData.adapter.sort(new RecordedDataCommonNameAscComparator(this));
            break;
        case 5: // Common name - Z to A
            recordedData.adapter.sort(new RecordedDataCommonNameDescComparator(this));
            break;
        case 6: // Date - Old to New
            recordedData.adapter.sort(new RecordedDataDateAscComparator(this));
            break;
        case 7: // Date - New to Old
            recordedData.adapter.sort(new RecordedDataDateDescComparator(this));
            break;
        default:
            break;
        }

    }

}
