/*
 * Column names of the RECORDER_DATA table; each constant's toString gives its name, which is used
 * as the SQL column key.
 */
package uk.co.garbezo.rodis;

public enum RecorderColumn {
	FILE_ID, TAXON_VERSION_KEY, SCIENTIFIC_NAME, COMMON_NAME, SIGHTING_DATE, LOCATION_NAME, GRID_REFERENCE, LATITUDE, LONGITUDE, SEX_STAGE, ABUNDANCE, RECORDER, RECORD_TYPE, COMMENTS, TAXONOMY_GROUP_KEY, ID, ENTRY_DATE;
}
