package uk.co.garbezo.rodis;

/** File type to search for. */
public enum FileType
{
	/** All files. */
	ALL,
	/** Image files. */
	IMAGES,
	/** Audio Files. */
	AUDIO,
	/** CSV export. */
	EXPORT_CSV 
	;
}
