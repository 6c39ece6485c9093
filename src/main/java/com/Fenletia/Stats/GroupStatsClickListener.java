/*
 * Opens SubgroupStats for a tapped slice. The slice's category is taken as a subgroup name within
 * the screen's group, and the file id, file summary, group key and subgroup key are sent as
 * extras.
 */
package com.Fenletia.Stats;

import android.content.Intent;
import android.view.View;

import org.achartengine.model.SeriesSelection;

import com.Fenletia.Nbn.Subgroup;

final class GroupStatsClickListener implements View.OnClickListener {
	final GroupStats stats;

	GroupStatsClickListener(GroupStats stats) {
		this.stats = stats;
	}

	@Override
	public final void onClick(View v) {
		SeriesSelection selection = stats.chart.getCurrentSeriesAndPoint();
		// Nothing opens when no slice is under the tap, or when clickable is false because the
		// slices name taxa.
		if ((selection != null) && (stats.clickable))
		{
			Subgroup subgroup = stats.taxonGroupDao.getSubgroupByName(stats.group, stats.series.getCategory(selection.getPointIndex()));
			Intent intent = new Intent(stats.context, SubgroupStats.class);
			intent.putExtra("FileId", stats.file.id);
			intent.putExtra("FileStat", stats.fileStat);
			intent.putExtra("GroupKey", stats.group.groupKey);
			intent.putExtra("SubgroupKey", subgroup.subgroupKey);
			stats.startActivity(intent);
		}
	}
}
