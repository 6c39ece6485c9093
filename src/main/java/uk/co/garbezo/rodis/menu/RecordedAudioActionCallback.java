/*
 * Drives the contextual action bar for a selected audio recording. It adds Play and Delete items
 * and forwards taps to the owning activity's playRecording and confirmDelete, both of which use
 * the activity's selectedIndex.
 */
package uk.co.garbezo.rodis.menu;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import uk.co.garbezo.rodis.R;

final class RecordedAudioActionCallback implements ActionMode.Callback 
{
	final MenuRecordedAudio audio;
	
	RecordedAudioActionCallback(MenuRecordedAudio audio) 
	{
		this.audio = audio;
	}
	
	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) 
	{
		// play the selected recording
    	if(item.getTitle().equals("Play")) {
    		audio.playRecording();
    	}
    	
    	// delete the selected recording
    	if(item.getTitle().equals("Delete")) {
    		audio.confirmDelete();
    	}
		// Every tap is reported handled, and the mode is not finished here, so it stays open after
		// Play or Delete.
		return true;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) 
	{
		MenuItem playItem = menu.add("Play");
		playItem.setIcon(android.R.drawable.ic_media_play);
		playItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		MenuItem deleteItem = menu.add("Delete");
		deleteItem.setIcon(R.drawable.ic_ab_clear);
		deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) 
	{
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) 
	{
		// Returning false tells the framework the menu did not change, so it is not refreshed.
		return false;
	}
}
