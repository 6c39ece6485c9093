package uk.co.garbezo.rodis.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;

import uk.co.garbezo.rodis.AudioRecorder;
import uk.co.garbezo.rodis.FileStorage;
import uk.co.garbezo.rodis.FileType;
import uk.co.garbezo.rodis.MediaPrefs;
import uk.co.garbezo.rodis.R;

/**
 * Lists the audio files attached to one survey and sample pair, and lets the user record, play or
 * delete them.
 */
public class MenuRecordedAudio extends ManagedErrorCaptureActivity 
{ 
	// fields that identify the record to attach audio to
	protected long surveyId, sampleId;
	protected MediaPrefs recordingSession;
	protected FileStorage storage;
	protected ListView listView;
	
	// action modes
	ActionMode actionMode;
	MenuItem selectedItem;
	protected ArrayAdapter adapter;
	
	// selected index
	public int selectedIndex;
		
	// files and names recorded for the given record 
	protected File[] files;
	/**
	 * Labels shown in the list; selectedIndex is a list position and is used directly as an index
	 * into files.
	 */
	protected String[] fileNames;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// record option
        menu.add("Record")
        	.setIcon(R.drawable.ic_ab_audio_recording)
        	.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
		// Returning true shows the menu without consulting the superclass.
		return true;
	}	
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		selectedItem = item;
		
		// record option
		if(item.getTitle().equals("Record")) {
			// record new audio for the given file and record
			startRecording();
		}

		return true;
	}

 	// callback methods
	protected final void loadRecordings() {
		// load files
		files = storage.listFiles(surveyId, sampleId, FileType.AUDIO);
		
		// load names
		fileNames = storage.listFileDates(surveyId, sampleId, FileType.AUDIO);
		// A new adapter on each load, so the list reflects files added or deleted since.
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, fileNames);
		listView.setAdapter(adapter);
	}
	
	// custom calls
	public final void startRecordingActionMode() 
	{
		// The callback acts on whatever selectedIndex holds when Play or Delete is pressed.
		actionMode = startActionMode(new RecordedAudioActionCallback(this));
	}

	// start audio recording function
	public final void startRecording() 
	{
		// determine a numbered name for the recording
		int audioNumber = 1;
		
		// check name and determine any increment
		for(File file: files) {
			// check if it is a media file
			if("AUDIO".equals(file.getName().substring(0, 5))) {
				// get the number and increment
				int current = Integer.valueOf(file.getName().substring(5, file.getName().indexOf(".", 6)));
				// The next number is one past the highest found, e.g. AUDIO1.3gp and AUDIO4.3gp
				// give AUDIO5.3gp; gaps are not reused. files must already be loaded.
				if(current >= audioNumber) {
					audioNumber = current + 1;
				}
			}
		}
		
		// generate the filename
		String fileName = "AUDIO" + String.valueOf(audioNumber) + ".3gp";
		
		// pass the clients information to recording services via preferences
		recordingSession = new MediaPrefs(this);		
		// All three values are set before the recorder starts, since they travel via preferences
		// rather than the Intent.
		recordingSession.setFileId(surveyId);
		recordingSession.setRecordId(sampleId);
		recordingSession.setMediaFile(fileName);
		
		// open up an audio recorder
		Intent intent = new Intent(this, AudioRecorder.class);
		intent.setAction(Intent.ACTION_INSERT);
		startActivityForResult(intent, 1);
	}
	
	// playback recordings
	public final void playRecording() 
	{
		// get the relative audio file
		String path = files[selectedIndex].getPath();

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);

		File file = new File(path);
		// The wildcard audio type lets any installed player offer to open the file.
		intent.setDataAndType(Uri.fromFile(file), "audio/*");
		startActivity(intent);
	}
		
	// callback methods
	public final void confirmDelete() {
		// get the file name
		final String fileName = files[selectedIndex].getName();
		
		// alert confirm box for delete
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// The name is captured now, so Yes deletes the file chosen when the dialog opened.
		alert.setTitle("Delete Recording");
		alert.setMessage("Are you sure you wish to delete this recording?");
		alert.setPositiveButton("YES", new DeleteRecordingListener(this, fileName));
		alert.setNegativeButton("NO", null);
		alert.show();
	}
}
