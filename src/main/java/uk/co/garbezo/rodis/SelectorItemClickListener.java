/*
 * Handles a tap in the coordinate system selector. It looks up the tapped system through the
 * adapter, so a filtered position maps to the right entry. It then stores that system's index,
 * name and code in RecordingPreferences, shows a toast and closes the selector.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.Fenletia.coords.CoordinateSystem;
import com.Fenletia.Settings.RecordingPreferences;

final class SelectorItemClickListener implements AdapterView.OnItemClickListener { 
	final ViewCoordinateSystemSelector selector; 
	
	SelectorItemClickListener(final ViewCoordinateSystemSelector selector) { 
		this.selector = selector;
	}
	
	// Implement OnItemClickListener
	@Override
	public final void onItemClick(final android.widget.AdapterView<?> parent, final View v, final int position, final long id) {
		// Get the coordinate system
		CoordinateSystem cs = selector.adapter.getItemAt(position);

		// Get an instance of settings
		RecordingPreferences settings = new RecordingPreferences(selector.getApplicationContext());

		// Store coordinate settings
		settings.setCoordinateTypeIndex(cs.index);
		settings.setCoordinateTypeName(cs.name);
		settings.setCoordinateTypeCode(cs.code);

		// The toast shows the index and name, for example "3 - <name> selected".
		Toast.makeText(selector.context, selector.adapter.getItemAt(position).index + " - " + selector.adapter.getItemAt(position).name + " selected", Toast.LENGTH_SHORT).show();
		selector.finish();
	}
}
