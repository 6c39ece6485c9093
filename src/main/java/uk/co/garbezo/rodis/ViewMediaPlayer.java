package uk.co.garbezo.rodis;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Activity for playing an audio file.
 */
public class ViewMediaPlayer extends Activity
implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
MediaController.MediaPlayerControl, MediaPlayer.OnSeekCompleteListener
{

	private MediaPlayer mediaPlayer;
	private String audioFileName;
	private Handler handler = new Handler();
	MediaController controller;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_media_player);

		// get the path of the recording to play
		audioFileName = getIntent().getStringExtra("audioFileName");

		TextView nowPlayingText = (TextView)findViewById(R.id.now_playing_text);
		nowPlayingText.setText(audioFileName);

		//get a new media player and set up the use of MediaController
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);	
		mediaPlayer.setOnSeekCompleteListener(this);
		// Created before the try block so touch and completion callbacks have a controller even if
		// the file fails to open.
		controller = new MediaController(this);
		try 
		{
			//set up the MediaPlayer
			mediaPlayer.setDataSource(audioFileName);
			// prepare() is synchronous; a bad path or unreadable file ends in the IOException
			// branch below, and the player does not start.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} 
		catch (IOException e) 
		{
			Log.e("AudioPlayer", "Could not open file " + audioFileName + " for playback.", e);
			Toast.makeText(this, "Could not open file " + audioFileName + " for playback.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Playback pauses with the activity; the player is kept for the controller on resume and
		// released in onDestroy. A player whose file did not open is not playing and is left as it is.
		if (mediaPlayer.isPlaying()) mediaPlayer.pause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// release() is valid in every state, prepared or not.
		mediaPlayer.release();
	}

	/**
	* When playback completes, show the MediaController for 60 seconds
	* instead of the default 3.
	*/
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		// 60000 ms is 60 seconds.
		controller.show(60000);
	}

	/**
	 * When a seek completes, show the MediaController for 60 seconds
	 * instead of the default 3.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) 
	{
		controller.show(60000);
	} 


	/**
	* When the player is prepared, hook up the MediaPlayer to the MediaController.
	*/
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		Log.d("AudioPlayer", "onPrepared");
		// The controller drives this activity, which passes each call on to the MediaPlayer.
		controller.setMediaPlayer(this);
		controller.setAnchorView(findViewById(R.id.main_audio_view));
		// Showing the controller is posted to the handler rather than done inside this callback.
		handler.post(new PlayerShowRunnable(this));
	} 

	/** 
	* MediaController.MediaPlayerControl implementation.
	*/ 
	@Override
	public void start() 
	{
		mediaPlayer.start();
	}

	@Override
	public void pause() 
	{
		mediaPlayer.pause();
	}

	@Override
	public int getDuration() 
	{
		return mediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() 
	{
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) 
	{
		mediaPlayer.seekTo(pos);
	}

	@Override
	public boolean isPlaying() 
	{
		return mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() 
	{
		return 0; //not using a streaming player
	}

	@Override
	public boolean canPause() 
	{
		return true; //pausing always OK
	} 

	@Override
	public boolean canSeekBackward() 
	{
		return true; //seeking always OK
	} 

	@Override
	public boolean canSeekForward() 
	{
		return true; //seeking always OK
	} 

	@Override
	public int getAudioSessionId() 
	{
		return mediaPlayer.getAudioSessionId();
	} 

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Any touch shows the controller for its default time.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		controller.show();
		// Returns false so the touch is not marked as consumed.
		return false;
	}
}
