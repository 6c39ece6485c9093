/*
 * When playback ends, simulates a tap on the recorder's play button, so the same click handling
 * runs as for a user tap.
 */
package uk.co.garbezo.rodis;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
	final AudioRecorder recorder;

	PlayerCompletionListener(final AudioRecorder recorder)
	{
		this.recorder = recorder;
	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		this.recorder.playButton.performClick();
	}
}
