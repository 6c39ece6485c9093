/*
 * The same four file table column names as RecordingFileColumn, held in a separate enum.
 */
package uk.co.garbezo.rodis;

enum SpeciesFileColumn {
	FILE_ID, FILE_NAME, COMMENT, ENTRY_DATE;
}
