package uk.co.garbezo.rodis;

import android.widget.Filter;

final class FileListFilter extends Filter
{
	final FileListAdapter adapter;

	FileListFilter( FileListAdapter fLA ) {
        adapter = fLA;
	}

	@Override
	protected FilterResults performFiltering( CharSequence constraint )
	{
		FilterResults filterResults = new FilterResults();
		// An empty constraint clears the filter. constraint must not be null, or length() throws.
		if ( constraint.length() == 0 )
		{
			// No filter implemented we return all the list
			filterResults.values = adapter.items;
			filterResults.count = adapter.items.size();
		}
		else
		{
			// We perform filtering operation
			RecordingFileList fRecords = new RecordingFileList();
			// Matching is a case-insensitive substring on name or comment, e.g. "oak" matches
			// "Oakwood".
			String filterBy = constraint.toString().toLowerCase();
			FileRecord eValue;
			for ( int i = 0; i < adapter.items.size(); i++ )
			{
				eValue = (FileRecord) adapter.items.get( i );
				if ( eValue.name.toLowerCase().contains( filterBy ) || eValue.comment.toLowerCase().contains( filterBy ) ) fRecords.add( eValue );
			}
			filterResults.values = fRecords;
			filterResults.count = fRecords.size();
		}
		return filterResults;
	}

	@Override
	protected void publishResults( CharSequence constraint, FilterResults results )
	{
		// Runs on the UI thread: an empty constraint clears the filter, so lookups use items again.
		adapter.filtered = constraint.length() == 0 ? null : (RecordingFileList) results.values;
		adapter.notifyDataSetChanged();
	}
}
