/*
 * Adds Wiki and Google as text items in the action bar. Flickr, Wolfram Alpha, Arkive, NBN and
 * GBIF are grouped in a submenu shown as one icon. Only the menu is built here, and no selection
 * callback is defined in this class.
 */
package uk.co.garbezo.rodis.menu;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import uk.co.garbezo.rodis.R;

public class MenuWiki extends ManagedErrorCaptureActivity 
{	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{		
		menu.add("Wiki").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("Google").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        SubMenu actionItem = menu.addSubMenu("Action Item");
        actionItem.add("Flickr")
        		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        actionItem.add("Wolfram Alpha")
        		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        actionItem.add("Arkive")
        		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        actionItem.add("NBN")
        		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        actionItem.add("GBIF")
        		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        // getItem is the submenu's own bar entry. IF_ROOM lets it sit in the bar when space allows
        // and otherwise places it in the overflow.
        MenuItem subItem = actionItem.getItem();
        subItem.setIcon(R.drawable.ic_ab_more_settings);
        subItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
		// Returns the superclass result, which decides whether the menu is shown.
		return super.onCreateOptionsMenu(menu);
	}
}
