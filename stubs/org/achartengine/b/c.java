// Stand-in for achartengine's series selection (SeriesSelection), under the name this app's copy
// gives it: the slice of the pie that a touch hit.
package org.achartengine.b;

public class c {
	private final int pointIndex;

	public c(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	/** Index of the hit value in the series. */
	public int a() {
		return pointIndex;
	}
}
