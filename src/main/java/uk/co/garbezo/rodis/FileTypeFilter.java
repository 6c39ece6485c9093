package uk.co.garbezo.rodis;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Filters files by extension.
 *
 */
final class FileTypeFilter implements FileFilter
{
    final FileStorage storage;
    
    /** File type to filter. */
	private final FileType type;

	/**
	 * Setup Filter.
	 * @param storage owning file storage
	 * @param type file type to extract
	 */
	FileTypeFilter(final FileStorage storage, final FileType type)
	{
	    this.storage = storage;
		this.type = type;
	}

	@Override
	public final boolean accept(final File file)
	{
		switch (this.type)
		{
			case ALL:
				return true;
			case IMAGES:
				// The name must contain no whitespace and end in .png or .jpg, in any case.
				// "a.JPG" matches, "my photo.jpg" does not.
				if (Pattern.compile("([^\\s]+(\\.(?i)(png|jpg))$)").matcher(file.getName()).matches())
				{
					return true;
				}
				break;
			case AUDIO:
				if (Pattern.compile("([^\\s]+(\\.(?i)(mp3|ogg|3gp))$)").matcher(file.getName()).matches())
				{
					return true;
				}
				break;
			// EXPORT_CSV reaches this branch, so it accepts no files.
			default:
				break;
		}
		return false;
	}
}
