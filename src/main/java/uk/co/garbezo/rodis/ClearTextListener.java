package uk.co.garbezo.rodis;

import android.view.View;

/**
 * An OnClickListener for the button which clears the filter text.
 *
 */
 final class ClearTextListener implements View.OnClickListener {
	/**
	 * Held only to reach the selector's filter field when the button is clicked.
	 */
	final ViewCoordinateSystemSelector selector; 
	
	ClearTextListener(final ViewCoordinateSystemSelector selector) { 
		this.selector = selector;
	}
	
	// Implement OnClickListener
	@Override
	public final void onClick(final View v) {
		selector.filterEdit.setText("");
	}
}
