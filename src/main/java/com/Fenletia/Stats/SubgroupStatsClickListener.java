/*
 * Handles taps on the subgroup chart by reading the current selection only; no screen is opened.
 */
package com.Fenletia.Stats;

import android.view.View;

final class SubgroupStatsClickListener implements View.OnClickListener {
	final SubgroupStats stats;

	SubgroupStatsClickListener(SubgroupStats stats) {
		this.stats = stats;
	}

	@Override
	public final void onClick(View v) {
		stats.chart.getCurrentSeriesAndPoint();
	}
}
