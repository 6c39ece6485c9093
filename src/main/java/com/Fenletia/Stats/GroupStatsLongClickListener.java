/*
 * Consumes long presses on the group chart; returning true stops further long-click handling.
 */
package com.Fenletia.Stats;

import android.view.View;

final class GroupStatsLongClickListener implements View.OnLongClickListener {
	final GroupStats stats;

	GroupStatsLongClickListener(GroupStats stats)
	{
		this.stats = stats;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
