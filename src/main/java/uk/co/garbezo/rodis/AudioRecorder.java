package uk.co.garbezo.rodis;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.Toast;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;

import java.io.File;
import java.io.IOException;

/**
 * Records one audio clip into the record's media folder (Temp for a record not yet saved) under
 * the name MediaPrefs holds, and plays it back.
 */
public class AudioRecorder extends ManagedErrorCaptureActivity
{
	boolean recording, playing;
	ImageButton recordButton, playButton;
	String audioPath;
	MediaRecorder recorder;
	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_recorder);

		MediaPrefs prefs = new MediaPrefs(this);
		FileStorage storage = new FileStorage(this);
		File folder = new File(storage.getTempPath());
		if (prefs.getRecordId() != 0) {
			folder = new File(storage.getMediaPath() + File.separator + prefs.getFileId() + File.separator + prefs.getRecordId());
			folder.mkdirs();
		}
		audioPath = folder.getPath() + File.separator + prefs.getMediaFile();
		setTitle(prefs.getMediaFile());

		recordButton = (ImageButton) findViewById(R.id.btnRecord);
		playButton = (ImageButton) findViewById(R.id.btnPlay);
		recordButton.setOnClickListener(new RecordToggleListener(this));
		playButton.setOnClickListener(new PlayToggleListener(this));
	}

	/** Starts recording, or stops it when it was recording. */
	void recDepressed(boolean wasRecording)
	{
		if (wasRecording) {
			// No recorder is left when the recording could not start.
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
				// A clip is written, so the list is to be read again.
				setResult(RESULT_OK);
			}
			return;
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile(audioPath);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			recorder.release();
			recorder = null;
			Toast.makeText(this, "Could not record to " + audioPath, Toast.LENGTH_SHORT).show();
		}
	}

	/** Plays the clip, or stops playing when it was playing. */
	void playDepressed(boolean wasPlaying)
	{
		if (wasPlaying) {
			// No player is left when the clip could not be opened.
			if (player != null) {
				player.release();
				player = null;
			}
			return;
		}
		player = new MediaPlayer();
		player.setOnCompletionListener(new PlayerCompletionListener(this));
		try {
			player.setDataSource(audioPath);
			player.prepare();
			player.start();
		} catch (IOException e) {
			player.release();
			player = null;
			Toast.makeText(this, "Could not open file " + audioPath + " for playback.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Leaving the screen stops a recording or playback in progress.
		if (recording) {
			recordButton.performClick();
		}
		if (playing) {
			playButton.performClick();
		}
	}
}
