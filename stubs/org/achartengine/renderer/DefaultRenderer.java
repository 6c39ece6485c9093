// Stand-in for achartengine's DefaultRenderer: background, margins, one series renderer per slice
// and the click settings. Serializable, as the screens save it in their instance state. The
// no-argument calls c, k, i, q, n, w and F (text sizes, legend, zoom buttons) are taken and not
// applied: the stand-in view draws with its own fixed style.
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	private int[] margins = new int[4];
	private int backgroundColor;
	private boolean backgroundApplied;
	private boolean clickEnabled;
	private int selectableBuffer;

	/** Whether the background colour is drawn. */
	public void setApplyBackgroundColor(boolean apply) {
		backgroundApplied = apply;
	}

	/** Sets the background colour. */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/** Sets the margins: top, left, bottom, right. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	/** Adds the renderer of the next slice. */
	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	/** Whether slices are selectable by a touch. */
	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	/** How far in pixels outside the pie a touch still selects the nearest slice. */
	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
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

	public boolean isApplyBackgroundColor() {
		return backgroundApplied;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public int getSelectableBuffer() {
		return selectableBuffer;
	}
}
