/*
 * Column names read from RECORDER_DATA; each constant's toString is the exact name passed to
 * getColumnIndex.
 */
package uk.co.garbezo.rodis;

public enum RecorderDataColumn {
	FILE_ID, TAXON_VERSION_KEY, SCIENTIFIC_NAME, COMMON_NAME, SIGHTING_DATE, LOCATION_NAME, GRID_REFERENCE, LATITUDE, LONGITUDE, SEX_STAGE, ABUNDANCE, RECORDER, RECORD_TYPE, COMMENTS, TAXONOMY_GROUP_KEY, ID, ENTRY_DATE;
}
