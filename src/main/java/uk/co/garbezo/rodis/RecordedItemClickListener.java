package uk.co.garbezo.rodis;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A click listener which opens the record screen when a user selects an item within
 * the {@link RecordedData} ListView. 
 */
final class RecordedItemClickListener implements AdapterView.OnItemClickListener {
	final RecordedData data;
	
	RecordedItemClickListener(final RecordedData data) { 
		this.data = data;
	}
	
	// Implement OnItemClickListener 
	@Override
	public final void onItemClick(final android.widget.AdapterView<?> parent, final View v, final int position, final long id) {
		final Intent iEdit;
		final RecordingPrefs info;
		final RecordedListAdapter adapter;
		
		info = new RecordingPrefs(data.context);
		adapter = data.adapter;
		
		// getRecord follows the active filter, so position maps to the tapped record. Its id is
		// stored as the record to edit, and the edit screen opens with request code 2.
		info.setId(adapter.getRecord(position).id);
		
		iEdit = new Intent(data, recordingSplitScreen.class);
		iEdit.setAction("ACTION_EDIT");
		data.startActivityForResult(iEdit, 2);
	}

}
