/*
 * Consumes long presses on the file chart; returning true stops further long-click handling.
 */
package com.Fenletia.Stats;

import android.view.View;

final class ViewStatsLongClickListener implements View.OnLongClickListener {
	final ViewStats stats;

	ViewStatsLongClickListener(ViewStats stats)
	{
		this.stats = stats;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
