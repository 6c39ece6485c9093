/*
 * Drives the AudioRecorder screen through Robolectric shadows. Its two tests record, stop and play
 * a clip for a saved record, and record a clip for an unsaved record that later moves with it.
 * recorderFor stores the file id, record id and clip name in MediaPrefs before building the
 * activity. The screen reads them there to choose where the recorder writes.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

	/**
	 * Record id 0 stands for a record not yet saved, and its clip is expected in the temp folder
	 * instead of under the file and record ids.
	 */
	private AudioRecorder recorderFor(long recordId) {
		MediaPrefs prefs = new MediaPrefs(RuntimeEnvironment.getApplication());
		prefs.setFileId(3);
		prefs.setRecordId(recordId);
		prefs.setMediaFile("AUDIO1.3gp");
		return Robolectric.buildActivity(AudioRecorder.class).setup().get();
	}

	@Test
	public void recordsIntoTheRecordsFolderAndPlaysTheClipBack() {
		AudioRecorder screen = recorderFor(7);
		screen.recordButton.performClick();
		ShadowMediaRecorder recording = shadowOf(screen.recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recording.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, recording.getAudioSource());
		// A saved record's clip goes under the media path, then the file id, then the record id,
		// then the clip name.
		String path = new FileStorage(screen).getMediaPath() + "/3/7/AUDIO1.3gp";
		assertEquals(path, recording.getOutputPath());
		assertEquals(R.drawable.ic_menu_stop, shadowOf(screen.recordButton.getDrawable()).getCreatedFromResId());

		// The second tap stops and releases the recorder, restores the microphone icon, and sets
		// RESULT_OK so the caller knows a clip exists.
		screen.recordButton.performClick();
		assertNull(screen.recorder);
		assertEquals(android.R.drawable.ic_btn_speak_now, shadowOf(screen.recordButton.getDrawable()).getCreatedFromResId());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// The shadow player needs media info registered for this data source before it can
		// prepare; 2000 ms is the clip length it reports.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
		screen.playButton.performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.player).getState());
		// Completing playback makes the screen release its player and clear the playing flag,
		// ready for the next tap.
		shadowOf(screen.player).invokeCompletionListener();
		assertNull(screen.player);
		assertFalse(screen.playing);
	}

	@Test
	public void aNewRecordsClipGoesToTempAndMovesWithTheSavedRecord() throws Exception {
		AudioRecorder screen = recorderFor(0);
		screen.recordButton.performClick();
		FileStorage storage = new FileStorage(screen);
		File clip = new File(shadowOf(screen.recorder).getOutputPath());
		assertEquals(new File(storage.getTempPath(), "AUDIO1.3gp"), clip);

		// The shadow recorder writes no file, so one is created here for the move to find.
		clip.createNewFile();
		// Moving the temp clips to file 3, record 9 puts them under the saved record's folder and
		// leaves the .nomedia marker in temp. The callback bodies are empty because the test
		// checks the files directly.
		storage.moveTempImages(3, 9, new FileOperationCallback() {
			public void onComplete() {}
			public void onError() {}
		});
		assertTrue(new File(storage.getMediaPath() + "/3/9/AUDIO1.3gp").exists());
		assertTrue(new File(storage.getTempPath(), ".nomedia").exists());
	}
}
