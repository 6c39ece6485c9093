/*
 * Shows View Photos and View Audio Clips as two action-bar buttons in landscape. In any other
 * orientation, both sit behind a single Options submenu that holds copies of them. The layout is
 * chosen from the current configuration each time the menu is built. Selection handling matches
 * only the View records title and passes every item on to the superclass.
 */
package uk.co.garbezo.rodis.menu;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.RecordedData;

public class MenuRecordingSplit extends ManagedErrorCaptureActivity 
{
	// menu items
	protected MenuItem photosItem, audioItem, recordsItem;
	protected SubMenu optionsMenu;
	/**
	 * optionsItem is the submenu's entry in the action bar, so hiding it hides the whole Options
	 * group.
	 */
	protected MenuItem optionsItem;
	protected MenuItem optionsPhotosItem, optionsAudioItem; 
	
	Resources resources;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// resources
		resources = getResources();
		
		// primary menu items
		photosItem = menu.add("View Photos");
		photosItem.setIcon(resources.getDrawable(R.drawable.ic_ab_camera)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		audioItem = menu.add("View Audio Clips");
		audioItem.setIcon(resources.getDrawable(R.drawable.ic_ab_audio_recording)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// an options submenu
		optionsMenu = menu.addSubMenu("Options");
		optionsItem = optionsMenu.getItem();
		optionsItem.setIcon(resources.getDrawable(R.drawable.ic_ab_more_settings)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// The submenu repeats both view items, so outside landscape the same titles stay reachable
		// through Options. A tap on either copy reports the same title as the matching bar item.
		optionsMenu.add("View Photos").setIcon(resources.getDrawable(R.drawable.ic_ab_camera)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		optionsMenu.add("View Audio Clips").setIcon(resources.getDrawable(R.drawable.ic_ab_audio_recording)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// change menu visibility based on orientation
		if(this.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// make visible
			photosItem.setEnabled(true);
			photosItem.setVisible(true);
			audioItem.setEnabled(true);
			audioItem.setVisible(true);
			
			// Landscape shows the two direct items and hides the Options entry, so each title is
			// reachable from only one place.
			optionsItem.setEnabled(false);
			optionsItem.setVisible(false);
		}
		else {
			photosItem.setEnabled(false);
			photosItem.setVisible(false);
			audioItem.setEnabled(false);
			audioItem.setVisible(false);
			
			optionsItem.setEnabled(true);
			optionsItem.setVisible(true);	
		}
		
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Matched by title content; every item is also passed to the superclass.
		if("View records".equals(item.getTitle())) {
			Intent intent = new Intent(this, RecordedData.class);
			startActivity(intent);
		}
			
		return super.onOptionsItemSelected(item);
	}
}
