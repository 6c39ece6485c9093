/*
 * Handles the YES button of a delete confirmation. It asks the activity's storage to delete the
 * named file under the activity's survey and sample ids, then reloads the recordings list.
 */
package uk.co.garbezo.rodis.menu;

import android.content.DialogInterface;

final class DeleteRecordingListener implements DialogInterface.OnClickListener 
{
	final MenuRecordedAudio audio;
	private final String fileName;
	
	DeleteRecordingListener(MenuRecordedAudio audio, String fileName) 
	{
		this.audio = audio;
		this.fileName = fileName;
	}
	
	// call methods
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		// delete the file from storage
		audio.storage.deleteMediaFile(audio.surveyId, audio.sampleId, fileName);
		
		// reload the recordings
		audio.loadRecordings();
	}
}
