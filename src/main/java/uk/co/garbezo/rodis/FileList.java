package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.Fenletia.Nbn.TaxonDatabaseUpdater;

import uk.co.garbezo.rodis.menu.MenuRecordingFile;

/**
 * The recording files, newest first. Tapping a file offers its options; the menu comes from
 * MenuRecordingFile.
 */
public class FileList extends MenuRecordingFile {

	Context context;
	RecordDatabase database;
	RecordingFileList entries;
	FilePrefs filePrefs;
	ListView listView;
	CharSequence[] options;
	boolean[] optionEnabled;
	boolean needsRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app starts here, so the species lists are checked as MainTabView checks them.
		if (TaxonDatabaseUpdater.openDownloaderIfCorrupted(this)) {
			return;
		}
		setContentView(R.layout.file_list);
		context = this;
		listView = (ListView) findViewById(R.id.fileList);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		loadFiles();
		TaxonDatabaseUpdater.checkSpeciesLists(context, null);
		TaxonDatabaseUpdater.showDownloadRequiredDialog(context);
	}

	void loadFiles() {
		new FileListLoader(this).execute(new String[] { "Loading files..." });
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRefresh) {
			needsRefresh = false;
			loadFiles();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			loadFiles();
		}
	}

	// Makes the file current, so the record screen stores the new record in it.
	void addRecord(int fileId) {
		setCurrentFile(fileId);
		Intent intent = new Intent(this, recordingSplitScreen.class);
		intent.setAction(Intent.ACTION_INSERT);
		startActivity(intent);
	}

	// NewFile's edit mode reads the file's details from FilePrefs.
	void editFileDetails(int fileId) {
		FileRecord file = setCurrentFile(fileId);
		filePrefs.setComment(file.comment);
		filePrefs.setEntryDate(file.entryDate);
		startActivityForResult(new Intent(this, NewFile.class).setAction(Intent.ACTION_EDIT), 2);
	}

	// RecordedData loads the current file's records and takes its title from SessionStore.
	void viewRecords(int fileId) {
		setCurrentFile(fileId);
		startActivity(new Intent(this, RecordedData.class));
	}

	private FileRecord setCurrentFile(int fileId) {
		FileRecord file = database.getRecordingFile(fileId);
		filePrefs.setId(fileId);
		filePrefs.setFileName(file.name);
		return file;
	}

	void showNoRecordsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Not available");
		builder.setMessage("This file has no records yet. Add a record to use this option.");
		builder.setPositiveButton("OK", null);
		builder.show();
	}
}
