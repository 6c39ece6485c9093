package uk.co.garbezo.rodis;

import android.view.View;

/**
 * A click listener for the 'show more' button.
 *
 */
final class ExpandClickListener implements View.OnClickListener {
	/**
	 * Fixed at bind time; a click flips the expanded flag at this shown position.
	 */
	int position; 
	
	final RecordedListAdapter adapter; 
	
	public ExpandClickListener(final RecordedListAdapter adapter, final int position) { 
		this.adapter = adapter; 
		this.position = position; 
	}
	
	// Implement View.OnClickListener
	@Override 
	public final void onClick(final View v) { 
		adapter.toggleExpanded(position);
	}
}
