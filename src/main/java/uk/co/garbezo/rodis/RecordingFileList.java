package uk.co.garbezo.rodis;

import java.util.ArrayList;

/**
 * The recording files, as the database returns them and the file list shows them.
 */
@SuppressWarnings("serial")
public class RecordingFileList extends ArrayList<FileRecord> { }
