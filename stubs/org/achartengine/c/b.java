// Stand-in for achartengine's series renderer (SimpleSeriesRenderer), under the name this app's
// copy gives it: the colour of one slice. Serializable, as the screens save it in their instance
// state.
package org.achartengine.c;

import java.io.Serializable;

public class b implements Serializable {
	private static final long serialVersionUID = 1L;
	private int color = 0xff0000ff;

	/** Sets the slice colour. */
	public void a(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
