/*
 * Runs the option picked in a file's options dialog. It uses the list position given by
 * FileItemClickListener to find the file id, and reads the optionEnabled flags that listener
 * stored on the FileList.
 */
package uk.co.garbezo.rodis;

import android.content.DialogInterface;
import android.content.Intent;

import com.Fenletia.Stats.ViewStats;

final class OptionClickListener implements android.content.DialogInterface.OnClickListener
{
	final FileItemClickListener parent;
	private final int position;

	OptionClickListener( FileItemClickListener fICL, int pos )
	{
		parent = fICL;
		position = pos;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		final Intent callSubActivity;
		int currentId = parent.list.adapter.getEntry( position ).id;

		// which is the row index in the dialog, so 0 to 5 match the order of the labels set in
		// FileItemClickListener.
		if ( parent.list.optionEnabled[which] == true )
		{
			switch ( which )
			{
				case 0:
					parent.list.addRecord( currentId );
					break;
				case 1:
					parent.list.editFileDetails( currentId );
					break;
				case 2:
					// needsRefresh is set only for View/Edit records and Map records, before
					// leaving the list.
					parent.list.needsRefresh = true;
					parent.list.viewRecords( currentId );
					break;
				case 3:
					callSubActivity = new Intent( parent.list.context, ViewExport.class );
					// Export passes the id under ViewExport's key constant; the map and statistics
					// screens use the literal key FileId.
					callSubActivity.putExtra( ViewExport.EXTRA_FILE_ID, currentId );
					parent.list.startActivity( callSubActivity );
					break;
				case 4:
					parent.list.needsRefresh = true;
					callSubActivity = new Intent( parent.list.context, ViewMapRecords.class );
					callSubActivity.putExtra( "FileId", currentId );
					parent.list.startActivity( callSubActivity );
					break;
				case 5:
					callSubActivity = new Intent( parent.list.context, ViewStats.class );
					callSubActivity.putExtra( "FileId", currentId );
					parent.list.startActivity( callSubActivity );
					break;
			}
		}
		else
		{
			// A disabled option opens the no-records dialog instead of acting.
			parent.list.showNoRecordsDialog();
		}
	}
}
