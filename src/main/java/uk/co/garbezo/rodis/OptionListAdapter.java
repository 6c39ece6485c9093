/*
 * Supplies the rows of the file options dialog from the options and optionEnabled arrays on the
 * FileList. Those arrays must be set before the dialog is shown, and both must have the same
 * length.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class OptionListAdapter extends BaseAdapter
{
	final FileList list;
	Context context;

	public OptionListAdapter( FileList fL, Context ctx )
	{
		list = fL;
		context = ctx;
	}

	@Override
	public int getCount()
	{
		return list.options.length;
	}

	@Override
	public Object getItem( int position )
	{
		// Item and id are both just the row position.
		return position;
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		View view;
		LayoutInflater inflater = (LayoutInflater) list.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Each row is inflated afresh; convertView is not reused.
		view = inflater.inflate( R.layout.option_row, null );

		TextView optionItem = (TextView) view.findViewById( R.id.optionItem );
		optionItem.setText( list.options[position] );
		// Disabled options are drawn light grey but can still be clicked; OptionClickListener
		// handles them.
		if ( list.optionEnabled[position] == true )
		{
			optionItem.setTextColor( Color.BLACK );
		}
		else
		{
			optionItem.setTextColor( Color.LTGRAY );
		}
		view.setTag( null );

		return view;
	}
}
