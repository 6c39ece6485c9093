/*
 * Adapts a RecordingFileList for a ListView, showing each file's name, comment and formatted entry
 * date. Each lookup reads the filtered list when FileListFilter has published one, and the full
 * items list otherwise. As a result getCount, getItem, getEntry and getView all follow the current
 * filter.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.Fenletia.Settings.RecordingPreferences;

public final class FileListAdapter extends ArrayAdapter implements Filterable
{
    /**
     * Null while no filter is applied; FileListFilter sets it, and sets it back to null for an
     * empty constraint.
     */
    RecordingFileList filtered;
    /**
     * Held statically, so the latest constructor call sets the context seen by every adapter
     * instance.
     */
    static Context context;
    RecordingFileList items;
 	private FileListFilter filter;
 	RecordingPreferences settings;

	public FileListAdapter( Context ctx, RecordingFileList shortEntries )
	{
		super( ctx, android.R.layout.simple_list_item_2, 0, shortEntries );
		context = ctx;
        settings = new RecordingPreferences( context );
		// The full, unfiltered list that filtering always starts from.
		items = shortEntries;
	}

	public FileRecord getEntry( int position )
    {
        if ( filtered == null )
        {
			// Position indexes whichever list is active, so it must be below that list's size, not
			// the full list's.
			return (FileRecord) items.get( position );
        }
        else
        {
			return (FileRecord) filtered.get( position );
        }
	}

    @Override
    public int getCount()
    {
    	// The superclass count is not used; the size comes from the active list.
    	super.getCount();
        if ( filtered == null )
        {
        	return items.size();
        }
        else
        {
        	return filtered.size();
        }
    }

	@Override
    public Filter getFilter()
    {
        // Created on first request and reused for later filter calls.
        if ( filter == null )
        {
            filter = new FileListFilter( this );
        }
        return filter;
    }

    @Override
    public Object getItem( int position )
    {
        return getEntry( position );
    }

    @Override
    public View getView(
       int position,
        View convertView,
        ViewGroup parent)
    {
        View view;

        // A recycled row is reused as is; a row is inflated from file_list_item only when none is
        // supplied.
        if ( convertView == null )
        {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            view = inflater.inflate( R.layout.file_list_item, null);
        }
        else {
            view = convertView;
        }

        TextView fileName = (TextView) view.findViewById(R.id.fileName);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        TextView entryDate = (TextView) view.findViewById(R.id.entryDate);
        
        FileRecord entity;
        // Uses the same list choice as getEntry.
        if ( filtered == null ) entity = (FileRecord) items.get( position );
        else entity = (FileRecord) filtered.get( position );

        fileName.setText( entity.name );
        comment.setText( entity.comment );
        // The stored entry date is turned into display text by RecordingPreferences.
        entryDate.setText( settings.formatDate( entity.entryDate ) );
        view.setTag( null );

        return view;
    }
}
