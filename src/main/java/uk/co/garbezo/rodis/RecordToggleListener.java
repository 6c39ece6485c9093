package uk.co.garbezo.rodis;

import android.view.View;

/**
 * Click listener for the record control.
 *
 */
final class RecordToggleListener implements View.OnClickListener
{
	final AudioRecorder recorder;

	RecordToggleListener( AudioRecorder rec ) {
        recorder = rec;
	}

	@Override
	public void onClick( View v )
	{
		// recDepressed receives the state from before this click; the icon shows the state after it.
		recorder.recDepressed( recorder.recording );
		recorder.recording = !recorder.recording;
		if ( recorder.recording )
		{
			recorder.recordButton.setImageResource( R.drawable.ic_menu_stop );
		}
		else
		{
			recorder.recordButton.setImageResource( android.R.drawable.ic_btn_speak_now );
		}
	}
}
