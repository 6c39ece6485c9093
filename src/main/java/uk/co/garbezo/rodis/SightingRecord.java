package uk.co.garbezo.rodis;

/**
 * One sighting, a row of RECORDER_DATA. The fields carry the column names; id is the record's ID
 * as text (null until the record is saved).
 */
public final class SightingRecord {

	public int fileId;
	public String taxonVersionKey;
	public String scientificName;
	public String commonName;
	public Long date;
	public String locationName;
	public String gridReference;
	public Double latitude;
	public Double longitude;
	public String sexStage;
	public String abundance;
	public String recorder;
	public String recordType;
	public String comments;
	public String taxonomyGroupKey;
	public String id;
	public long entryDate;

	public SightingRecord(int fileId, String taxonVersionKey, String scientificName,
			String commonName, long sightingDate, String locationName, String gridReference,
			double latitude, double longitude, String sexStage, String abundance, String recorder,
			String recordType, String comments, String taxonomyGroupKey, String id, long entryDate) {
		this.fileId = fileId;
		this.taxonVersionKey = taxonVersionKey;
		this.scientificName = scientificName;
		this.commonName = commonName;
		this.date = sightingDate;
		this.locationName = locationName;
		this.gridReference = gridReference;
		this.latitude = latitude;
		this.longitude = longitude;
		this.sexStage = sexStage;
		this.abundance = abundance;
		this.recorder = recorder;
		this.recordType = recordType;
		this.comments = comments;
		this.taxonomyGroupKey = taxonomyGroupKey;
		this.id = id;
		this.entryDate = entryDate;
	}

	// The label a chart shows: the common name, or the scientific name when there is none.
	public String getDisplayName() {
		return commonName != null && commonName.length() > 0 ? commonName : scientificName;
	}
}
