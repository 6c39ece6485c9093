/*
 * Column names of the SPECIES_RECORDING_FILE table, used as keys by RecorderDatabase.
 */
package uk.co.garbezo.rodis;

enum RecordingFileColumn {
	FILE_ID, FILE_NAME, COMMENT, ENTRY_DATE;
}
