// Stand-in for achartengine's chart renderer (DefaultRenderer), under the name this app's copy
// gives it: background, margins, one series renderer per slice and the click settings.
// Serializable, as the screens save it in their instance state. The setters whose values the
// compiler inlined into no-argument calls (text sizes, legend, zoom buttons) are taken and not
// applied: the stand-in view draws with its own fixed style.
package org.achartengine.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class a_2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<b> seriesRenderers = new ArrayList<b>();
	private int[] margins = new int[4];
	private int backgroundColor;
	private boolean backgroundApplied;
	private boolean clickEnabled;
	private int selectableBuffer;

	/** Draws the background colour. */
	public void g() {
		backgroundApplied = true;
	}

	/** Sets the background colour. */
	public void b(int color) {
		backgroundColor = color;
	}

	/** Sets the margins: top, left, bottom, right. */
	public void a(int[] margins) {
		this.margins = margins;
	}

	/** Adds the renderer of the next slice. */
	public void a(b renderer) {
		seriesRenderers.add(renderer);
	}

	/** Makes slices selectable by a touch. */
	public void B() {
		clickEnabled = true;
	}

	/** Lets a touch just outside the pie still select the nearest slice. */
	public void C() {
		selectableBuffer = 10;
	}

	public void c() {
	}

	public void k() {
	}

	public void i() {
	}

	public void q() {
	}

	public void n() {
	}

	public void w() {
	}

	public void F() {
	}

	public int getColor(int index) {
		return index < seriesRenderers.size() ? seriesRenderers.get(index).getColor() : 0xff808080;
	}

	public int[] getMargins() {
		return margins;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public boolean isBackgroundApplied() {
		return backgroundApplied;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public int getSelectableBuffer() {
		return selectableBuffer;
	}
}
