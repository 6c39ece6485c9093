/*
 * Adds four action-bar items to a map screen: locate the user, change maps, lock and download
 * maps. Each item gets an icon from the app resources and shows in the bar only if there is room.
 * No selection handling is defined in this class.
 */
package uk.co.garbezo.rodis.menu;

import android.content.res.Resources;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import uk.co.garbezo.rodis.R;

public class MenuMapView extends ManagedErrorCaptureActivity 
{
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{		
		// resources
		Resources resources = getResources();
		
		// center map on location
		menu.add("My location")
				.setIcon(resources.getDrawable(R.drawable.ic_ab_target))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// change map menu
		menu.add("Maps")
				.setIcon(resources.getDrawable(R.drawable.ic_ab_change_map))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// lock
		menu.add("Lock")
				.setIcon(resources.getDrawable(R.drawable.ic_ab_lock))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// download
		menu.add("Download maps")
				.setIcon(resources.getDrawable(R.drawable.ic_ab_download))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// Returns the superclass result, which decides whether the menu is displayed.
		return super.onCreateOptionsMenu(menu);
	}
}
