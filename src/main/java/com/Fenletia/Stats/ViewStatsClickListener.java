/*
 * Opens GroupStats for a tapped slice. The slice's category is a group name, which is mapped back
 * to the group whose key is sent along with the file id and file summary.
 */
package com.Fenletia.Stats;

import android.content.Intent;
import android.view.View;

import org.achartengine.model.SeriesSelection;

final class ViewStatsClickListener implements View.OnClickListener {
	final ViewStats stats;

	ViewStatsClickListener(ViewStats stats) {
		this.stats = stats;
	}

	@Override
	public final void onClick(View v) {
		SeriesSelection selection = stats.chart.getCurrentSeriesAndPoint();
		// A tap outside every slice gives a null selection and opens nothing.
		if (selection != null)
		{
			stats.group = stats.taxonGroupDao.getGroupByName(stats.series.getCategory(selection.getPointIndex()));
			Intent intent = new Intent(stats.context, GroupStats.class);
			intent.putExtra("FileId", stats.file.id);
			intent.putExtra("FileStat", stats.fileStat);
			intent.putExtra("GroupKey", stats.group.groupKey);
			stats.startActivity(intent);
		}
	}
}
