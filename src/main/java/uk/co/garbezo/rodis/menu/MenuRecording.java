/*
 * Adds one View records action to the action bar and starts the recorded-data list activity when
 * it is tapped. Both callbacks also defer to the superclass.
 */
package uk.co.garbezo.rodis.menu;

import android.content.Intent;
import android.content.res.Resources;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.RecordedData;

public class MenuRecording extends ManagedErrorCaptureActivity 
{

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// resources
		Resources resources = getResources();
		
		// view the records
		menu.add("View records")
				.setIcon(resources.getDrawable(R.drawable.ic_ab_species_record))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Matched by title content, so this string must stay identical to the one added above.
		if("View records".equals(item.getTitle())) {
			Intent intent = new Intent(this, RecordedData.class);
			startActivity(intent);
		}
			
		// The superclass still receives every item, including View records, so its handling and
		// return value apply too.
		return super.onOptionsItemSelected(item);
	}
}
