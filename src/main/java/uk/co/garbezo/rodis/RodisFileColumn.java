/*
 * Column names of SPECIES_RECORDING_FILE; each constant's toString is the name passed to
 * getColumnIndex.
 */
package uk.co.garbezo.rodis;

enum RodisFileColumn {
	FILE_ID, FILE_NAME, COMMENT, ENTRY_DATE
}
