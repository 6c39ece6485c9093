package uk.co.garbezo.rodis;

/**
 * The name RecordDatabase gives the list of recording files; the same list as RecordingFileList.
 */
@SuppressWarnings("serial")
public final class FileRecordList extends RecordingFileList { }
