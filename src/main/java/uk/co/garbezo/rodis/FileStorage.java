package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.Utils.StorageState;
import com.Fenletia.Utils.ZipUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;

/**
 *
 * Manages File storage for RODIS.
 *
 */

public final class FileStorage
{
	/** RODIS media directory. */
	private String mediaPath;

	/** RODIS temporary directory. */
	private String tempPath;

	/** RODIS export directory. */
	private String exportPath;

	/** RODIS base dir. */
	private String rootPath;

	/** Application context. */
	Context context;

	/**
	 * Setup File storage.
	 * @param contextObj application context.
	 */
	public FileStorage(final Context contextObj)
	{
	    // External storage is used unless it is neither readable nor writable. Only then does the
	    // root move to internal files.
	    this.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
	    "/RODIS";
		this.context = contextObj;
		StorageState storage = new StorageState();

		/* Use internal storage if external storage is neither readable nor writable. */
		if(!storage.isReadable() && !storage.isWritable())
		{
			this.rootPath = this.context.getFilesDir().getAbsolutePath() + "/RODIS";
		}

		this.mediaPath = this.rootPath + "/Media";
		this.tempPath = this.mediaPath + "/Temp";
		this.exportPath = this.rootPath + "/Export";
		// Temp sits under Media, and Export sits beside Media under the root.
		this.ensureTempDir();

		final File exportDir = new File(this.exportPath);
		if (!exportDir.exists()) {
			try{
			    exportDir.mkdirs();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Formats a file's last modified date based on the current locale
	 *
	 * @param fPath - The path of the file to have its last modified date formatted
	 * @return A formatted String representing the last modified date
	 */
	public static String formatModifiedDate(final String fPath)
	{
		File tempFile = new File(fPath);

		DateFormat dFormat = DateFormat.getDateTimeInstance(
				DateFormat.LONG, DateFormat.LONG
		);
		String fDate = dFormat.format(tempFile.lastModified());

		return fDate;
	}

	/**
	 * Delete a directory and its contents.
	 * @param fileOrDirectory - file or directory to delete
	 */
	private void deleteRecursively(final File fileOrDirectory)
	{
		if (fileOrDirectory.isDirectory())
		{
			final File[] children = fileOrDirectory.listFiles();
			if(children == null)
			{
				fileOrDirectory.delete();
				return;
			}
			else
			{
				for (File child : children)
				{
					if(!child.isDirectory())
					{
						child.delete();
					}
					else
					{
						this.deleteRecursively(child);
					}
				}
			}
			fileOrDirectory.delete();
		}
		else
		{
			fileOrDirectory.delete();
		}
	}

	/**
	 * Create RODIS temp directory if not already exists.
	 */
	private void ensureTempDir()
	{
		final File tempDir = new File(this.tempPath);
		if (!tempDir.exists())
		{
			tempDir.mkdirs();
		}

		/* Add no media file. */
		final File nomedia = new File(this.tempPath, ".nomedia");
			if (!nomedia.exists())
			{
				try
				{
					nomedia.createNewFile();
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
			}
	}

	/**
	 * Create zip of recordings.
	 * @param caller calling context
	 * @param identifier zip name
	 * @return file
	 * @throws IOException IO error
	 */
	public final File zipRecordingFolder( final Context caller,
			final String identifier) throws IOException
	{
		final RecordingPreferences preference =
			new RecordingPreferences(caller);

		/* Export timestamp. */
		String timeStamp = preference.formatDate(System.currentTimeMillis());
		// Slashes in the formatted date would otherwise be read as path separators.
		timeStamp = timeStamp.replace("/", "-");

		/* Exported data directory. */
		final String dataDir = this.exportPath + "/" + identifier
			+ " - " + timeStamp;

		/* Exported zip file name. */
		final String zipFileName = this.exportPath + "/" + identifier
			+ " - " + timeStamp + ".zip";
		final File zipFile = new File(zipFileName);

		/* Remove old zip. */
		if (zipFile.exists()) zipFile.delete();

		File zip = null;
		/* Zip recordings. */
		if(new File(dataDir).exists() == true)
		{
			if(new File(dataDir).listFiles().length > 0)
			{
				ZipUtils.zipDirectory(new File(dataDir), zipFile);
				zip = zipFile;
			}
		}
		return zip;
	}


	/**
	 * Create exported text file.
	 * @param caller calling context
	 * @param fileName file identifier
	 * @param fileData data to write
	 * @param fileType file type
	 * @return file
	 * @throws IOException IO error
	 */
	public final File writeTextFile(final Context caller,
			final String fileName, final String fileData,
			final String fileType) throws IOException
	{
		final RecordingPreferences preference =
			new RecordingPreferences(caller);

		/* Export timestamp. */
		String timeStamp = preference.formatDate(System.currentTimeMillis());
		timeStamp = timeStamp.replace("/", "-");

		/* Exported data directory. */
		final String dataDir = this.exportPath + "/" + fileName
			+ " - " + timeStamp;

		/* Export File. */
		File export = new File(dataDir, fileName + fileType);
		export.mkdirs();

		if(export.exists())
		{
			export.delete();
		}
		else
		{
			export.createNewFile();
		}
		// FileWriter writes using the platform default charset.
		FileWriter fWriter = new FileWriter(export.getAbsoluteFile());
		BufferedWriter bWriter = new BufferedWriter(fWriter);
		try
		{
			bWriter.write(fileData);
		}
		finally
		{
			bWriter.close();
		}

		return export;
	}

	/**
	 * Returns the media path.
	 */
	public final String getMediaPath()
	{
		return this.mediaPath;
	}

	/**
	 * Delete recording folder
	 * @param identifier folder name
	 */
	public final void deleteRecordingFolder(final long identifier)
	{
		final String dataDir = this.mediaPath + "/" + identifier;
		this.deleteRecursively(new File(dataDir));
	}

	/**
	 * Delete an item folder and its contents.
	 * @param identifier recorded data item
	 * @param folder folder name
	 */
	public final void deleteItemFolder(final long identifier, final long folder)
	{
		final String dataDir = this.mediaPath + "/" + identifier
			+ "/" + folder;
		final File dataDirectory = new File(dataDir);
		this.deleteRecursively(dataDirectory);
	}

	/**
	 * Deletes media files.
	 * @param identifier the id of the File owning the sighting
	 * @param folder the item folder containing the media file
	 * @param fileName the media files name
	 */
	public final void deleteMediaFile(final long identifier, final long folder,
	                                  final String fileName)
	{
	    final File sightingMedia;

	    // Folder 0 stands for an item not yet saved, whose media still sits in Temp.
	    if(folder != 0)
	    {
	        sightingMedia = new File(this.mediaPath + "/" + identifier + "/" + folder + "/" + fileName);
	    }
	    else
	    {
	        sightingMedia = new File(this.tempPath
					+ File.separator + fileName);
	    }
	    sightingMedia.delete();
	}

	/**
	 * Move images from Temp dir to new directory.
	 * @param identifier recording identifier
	 * @param folder folder name
	 * @param callback thread callback
	 */
	public final void moveTempImages(final long identifier, final long folder,
		final FileOperationCallback callback)
	{
		try
		{
			final File tempDir = new File(this.tempPath);
			final File[] tempFiles = tempDir.listFiles();
			if (tempFiles != null)
			{
				for (int i = 0; i < tempFiles.length; i++)
				{
					File oldFile = tempFiles[i];
					// Images and audio clips move; .nomedia stays in Temp.
					if (new FileTypeFilter(this, FileType.IMAGES).accept(oldFile) || new FileTypeFilter(this, FileType.AUDIO).accept(oldFile))
					{
						final File newData = new File(this.mediaPath + "/"
							+ identifier + "/" + folder);
						newData.mkdirs();
						final File newFile = new File(this.mediaPath + "/"
								+ identifier + "/" + folder
								+ "/" + oldFile.getName());
						oldFile.renameTo(newFile);
					}
				}
			}
			callback.onComplete();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			callback.onError();
		}
	}

	/**
	 * Copies a recording folder to the export directory.
	 * @param caller context
	 * @param identifier folder name
	 * @param dirName export directory name
	 * @throws IOException IO error
	 */
	public final void exportRecordingFolder(final Context caller, final long identifier,
			final String dirName) throws IOException
	{
		final RecordingPreferences pref = new RecordingPreferences(caller);
		String timeStamp = pref.formatDate((System.currentTimeMillis()));
		timeStamp = timeStamp.replace("/", "-");
		// This is the same "<name> - <timestamp>" pattern that zipRecordingFolder looks for in
		// Export.
		final String dataDir = this.exportPath + "/" + dirName + " - " + timeStamp;
		final File sourceRecording = new File(this.mediaPath + "/" + identifier);
		final File destRecording = new File(dataDir);
		org.apache.commons.io.FileUtils.copyDirectory(sourceRecording, destRecording, new NoMediaFilter(this));
	}

	/**
	 * Lists all files in a recording directory.
	 * @param fileId recording identifier
	 * @param recordId record item identifier
	 * @param type file type filter
	 * @return list of file names
	 */
	public final String[] listFileNames(final long fileId,
			final long recordId, final FileType type)
	{
		final File[] recordingFiles = this.listFiles(fileId, recordId, type);
		final String[] fileNames = new String[recordingFiles.length];

		int i = 0;
		for (final File name : recordingFiles)
		{
			fileNames[i] = name.getName();
			i++;
		}
		return fileNames;
	}

    public final String getTempPath()
    {
        return this.tempPath;
    }

    public final String[] listFileDates(final long fileId,
		final long recordId, final FileType type)
	{
		final File[] recordingFiles = this.listFiles(fileId, recordId, type);
		final String[] fileDates = new String[recordingFiles.length];
		int i = 0;
		for (final File name : recordingFiles)
		{
			DateFormat dFormat = DateFormat.getDateTimeInstance(
					DateFormat.LONG, DateFormat.LONG
			);
			String fDate = dFormat.format(name.lastModified());
			fileDates[i] = fDate;
			i++;
		}
		return fileDates;
	}

    public final String getExportPath() {

    	return this.exportPath;
    }

	/**
	 * recordId 0 lists Temp. The directory is created if it is missing, so an empty one yields an
	 * empty array.
	 */
	public final File[] listFiles(final long fileId,
			final long recordId, final FileType type)
	{
		File imageDir = null;
		if(recordId != 0)
		{
			imageDir = new File(this.mediaPath + "/" + fileId + "/" + recordId);
		}
		else
		{
			imageDir = new File(this.tempPath);
		}
		if(!imageDir.exists())
		{
			imageDir.mkdirs();
		}
		return imageDir.listFiles(new FileTypeFilter(this, type));
	}
	public final String getMediaDirectory()
	{
		return this.mediaPath;
	}

	public final void confirmClearSystemFiles()
	{
		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.context);
		alertBuilder.setTitle("Confirm");
		alertBuilder.setMessage("Clear system files cannot be undone.\nPlease OK to confirm");
		alertBuilder.setPositiveButton("OK", new ClearSystemFilesListener(this));
		alertBuilder.setNegativeButton("Cancel", null);
		alertBuilder.show();
	}

	/**
	 * Deletes all media files.
	 * @throws IOException IO error
	 */
	public final void clearSystemFiles() throws IOException
	{
	    // Export lives under rootPath, not mediaPath, so it lies outside the directory passed
	    // here.
	    org.apache.commons.io.FileUtils.deleteDirectory(new File(this.mediaPath));
	}

    public final void clearTempFiles()
	{
		// Temp is re-created with its .nomedia file right away, so later callers can write into
		// it.
		this.deleteRecursively(new File(this.tempPath));
		this.ensureTempDir();
	}
}
