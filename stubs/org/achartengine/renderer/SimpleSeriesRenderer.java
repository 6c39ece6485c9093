// Stand-in for achartengine's SimpleSeriesRenderer: the colour of one slice. Serializable, as the
// screens save it in their instance state.
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {
	private static final long serialVersionUID = 1L;
	private int color = 0xff0000ff;

	/** Sets the slice colour. */
	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
