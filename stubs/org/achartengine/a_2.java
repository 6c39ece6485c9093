// Stand-in for achartengine's chart factory (ChartFactory), under the name this app's copy gives
// it: it makes the pie chart view.
package org.achartengine;

import android.content.Context;

public final class a_2 {

	/** A view that draws the series as a pie chart with the renderer's settings. */
	public static b_2 a(Context context, org.achartengine.b.a_2 series, org.achartengine.c.a_2 renderer) {
		return new b_2(context, series, renderer);
	}
}
