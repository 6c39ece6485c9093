// Stand-in for achartengine's GraphicalView: it draws the series as a pie, one slice per value
// clockwise from three o'clock, with the category labels, and reports which slice the last touch
// hit.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = -1;
	private float touchY = -1;

	GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	/** Repaints the chart, from any thread. */
	public void repaint() {
		postInvalidate();
	}

	/** The slice under the last touch, or null when clicks are off or no slice is there. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!renderer.isClickEnabled()) {
			return null;
		}
		int index = sliceAt(touchX, touchY);
		return index < 0 ? null : new SeriesSelection(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
			touchX = event.getX();
			touchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		double total = series.total();
		if (total <= 0) {
			return;
		}
		float cx = centreX(), cy = centreY(), r = radius();
		float start = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			float sweep = (float) (360 * series.getValue(i) / total);
			paint.setColor(renderer.getColor(i));
			canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, sweep, true, paint);
			double middle = Math.toRadians(start + sweep / 2);
			paint.setColor(Color.BLACK);
			canvas.drawText(series.getCategory(i), cx + (float) (0.65 * r * Math.cos(middle)), cy + (float) (0.65 * r * Math.sin(middle)), paint);
			start += sweep;
		}
	}

	/** Index of the slice at the point, or -1 when the point lies outside the pie. */
	private int sliceAt(float x, float y) {
		double total = series.total();
		double dx = x - centreX(), dy = y - centreY();
		double reach = radius() + renderer.getSelectableBuffer();
		if (x < 0 || total <= 0 || dx * dx + dy * dy > reach * reach) {
			return -1;
		}
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
		double end = 0;
		int count = series.getItemCount();
		for (int i = 0; i < count; i++) {
			end += 360 * series.getValue(i) / total;
			if (angle < end) {
				return i;
			}
		}
		return count - 1;
	}

	private float centreX() {
		int[] margins = renderer.getMargins();
		return (margins[1] + getWidth() - margins[3]) / 2f;
	}

	private float centreY() {
		int[] margins = renderer.getMargins();
		return (margins[0] + getHeight() - margins[2]) / 2f;
	}

	private float radius() {
		int[] margins = renderer.getMargins();
		return 0.9f * Math.min(getWidth() - margins[1] - margins[3], getHeight() - margins[0] - margins[2]) / 2f;
	}
}
