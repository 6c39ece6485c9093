// Stand-in for achartengine's SeriesSelection: the slice of the pie that a touch hit.
package org.achartengine.model;

public class SeriesSelection {
	private final int pointIndex;

	public SeriesSelection(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	/** Index of the hit value in the series. */
	public int getPointIndex() {
		return pointIndex;
	}
}
