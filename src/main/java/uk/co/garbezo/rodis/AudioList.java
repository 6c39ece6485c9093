package uk.co.garbezo.rodis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import uk.co.garbezo.rodis.menu.MenuRecordedAudio;

/**
 * Lists the audio clips of the record named in MediaPrefs; a tap plays a clip, a long press opens
 * the Play and Delete actions.
 */
public class AudioList extends MenuRecordedAudio implements AdapterView.OnItemLongClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);

		MediaPrefs prefs = new MediaPrefs(this);
		surveyId = prefs.getFileId();
		sampleId = prefs.getRecordId();
		// Entry mode 1 is a record not yet saved: its clips sit in the temp folder (sample 0).
		if (prefs.getEntryMode() == 1) {
			sampleId = 0;
		}
		storage = new FileStorage(this);

		listView = (ListView) findViewById(R.id.lvAudioList);
		loadRecordings();
		listView.setOnItemClickListener(new AudioListItemClickListener(this));
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the recorder, which may have added a clip.
		if (requestCode == 1) {
			loadRecordings();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		selectedIndex = position;
		startRecordingActionMode();
		return true;
	}

	/** Plays the selected clip in ViewMediaPlayer. */
	final void playSelected()
	{
		Intent intent = new Intent(this, ViewMediaPlayer.class);
		intent.putExtra("audioFileName", files[selectedIndex].getPath());
		startActivity(intent);
	}
}
