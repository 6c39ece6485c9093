/*
 * Builds an action-bar menu whose single item depends on checklistMode, then starts an activity
 * for result, with request code 1, when that item is tapped. In checklist mode the item opens
 * species search, flagged to build a checklist. Otherwise it opens the custom taxon builder with
 * the current group attached.
 */
package uk.co.garbezo.rodis.menu;

import android.content.Intent;

import com.Fenletia.Nbn.BuildCustomTaxon;
import com.Fenletia.Nbn.TaxonGroup;
import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import uk.co.garbezo.rodis.GBRsearch;

public class MenuCustomList extends ManagedErrorCaptureActivity 
{
	protected MenuItem addItem;
	
	/**
	 * This flag is read only when the menu is built, so a later change shows only once the options
	 * menu is recreated.
	 */
	public boolean checklistMode = false;
	public TaxonGroup group;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// menu type selector
		if(checklistMode) {
			addItem = menu.add("Add Species");
			addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		else {
			MenuItem settingsItem;
			settingsItem = menu.add("Manage species and species groups");
			settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// Items are matched by title text, so these strings must equal the ones added in
		// onCreateOptionsMenu.
		if ("Manage species and species groups".equals(item.getTitle())) 
		{
			// manage the group's species
			Intent intent = new Intent(MenuCustomList.this, BuildCustomTaxon.class);
			intent.putExtra("RodisGroup", group);
			intent.setAction(Intent.ACTION_INSERT);
			startActivityForResult(intent, 1);
		}
		
		if("Add Species".equals(item.getTitle())) {
			Intent intent = 
					new Intent(MenuCustomList.this, GBRsearch.class);
			intent.setAction(Intent.ACTION_INSERT);
			intent.putExtra("BUILD_CHECKLIST", true);
			startActivityForResult(intent,  1);
		}
		
		return super.onMenuItemSelected(featureId, item);
	}
}
