/*
 * Asks for confirmation before a recording file is deleted. It shows an OK/Cancel dialog whose OK
 * button runs DeleteConfirmListener; Cancel has no listener, so it only closes the dialog.
 */
package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.view.View;

/** 
 * Listens for delete button selection.   
 */
final class DeleteClickListener implements View.OnClickListener
{
    final NewFile activity;
    
	DeleteClickListener(final NewFile activity)
	{
        this.activity = activity;
	}
	
	@Override
	public final void onClick(final View paramView)
	{
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity.context);
		dialog.setMessage("Press OK to confirm deletion.");
		dialog.setNegativeButton("Cancel", null);
		dialog.setPositiveButton("Ok", new DeleteConfirmListener(this));
		dialog.show();
	}
}
