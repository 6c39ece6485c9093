/*
 * Opens an options dialog when a file in the list is tapped. It checks the database for records
 * under the tapped file's id. It then stores the six option labels and their enabled flags on the
 * FileList, where OptionListAdapter greys out disabled rows and OptionClickListener acts on the
 * chosen one.
 */
package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class FileItemClickListener implements AdapterView.OnItemClickListener
{
	final FileList list;

	FileItemClickListener( FileList fL ) {
        list = fL;
	}

	@Override
	public void onItemClick( AdapterView parent, View view, int position, long id )
	{
		// show the options for this file
		final AlertDialog.Builder builder = new AlertDialog.Builder( list.context );
		int currentId = list.adapter.getEntry( position ).id;
		boolean hasRecords = list.database.hasRecords( currentId );

		list.options = new CharSequence[] { "Add record", "Edit file", "View/Edit records", "Export", "Map records", "View Statistics" };

		if ( hasRecords )
		{
			list.optionEnabled = new boolean[] { true, true, true, true, true, true };
		}
		else
		{
			// Without records only Add record and Edit file are enabled; the other four stay
			// listed but disabled.
			list.optionEnabled = new boolean[] { true, true, false, false, false, false };
		}

		builder.setView( (ListView) list.findViewById( R.id.optionList ) );
		// The list position is passed on so the option handler can look up the same file entry
		// again.
		builder.setAdapter( new OptionListAdapter( list, list.context ), new OptionClickListener( this, position ) );
		builder.show();
	}
}
