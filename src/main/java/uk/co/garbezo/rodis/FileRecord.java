package uk.co.garbezo.rodis;

/**
 * One recording file, a row of SPECIES_RECORDING_FILE, and whether any sighting belongs to it.
 */
public final class FileRecord {

	public int id;
	public String name;
	public String comment;
	public long entryDate;
	public boolean hasRecords;

	public FileRecord(int fileId, String fileName, String comment, long entryDate,
			boolean hasRecords) {
		this.id = fileId;
		this.name = fileName;
		this.comment = comment;
		this.entryDate = entryDate;
		this.hasRecords = hasRecords;
	}
}
