/*
 * Consumes long presses on the subgroup chart; returning true marks the event handled, so it goes
 * no further.
 */
package com.Fenletia.Stats;

import android.view.View;

final class SubgroupStatsLongClickListener implements View.OnLongClickListener {
	final SubgroupStats stats;

	SubgroupStatsLongClickListener(SubgroupStats stats)
	{
		this.stats = stats;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
