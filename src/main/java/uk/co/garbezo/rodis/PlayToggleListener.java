package uk.co.garbezo.rodis;

import android.view.View;

/**
 * Click listener for the play back button.
 *
 */
final class PlayToggleListener implements View.OnClickListener
{
	final AudioRecorder recorder;

	PlayToggleListener( AudioRecorder rec ) {
        recorder = rec;
	}

	@Override
	public void onClick( View v )
	{
        // playDepressed receives the state from before this click; the icon shows the state after it.
        recorder.playDepressed( recorder.playing );
        recorder.playing = !recorder.playing;
        if ( recorder.playing ) {
            recorder.playButton.setImageResource( R.drawable.ic_menu_stop );
        }
        else {
            recorder.playButton.setImageResource( android.R.drawable.ic_media_play );
        }
	}
}
