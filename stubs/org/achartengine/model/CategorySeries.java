// Stand-in for achartengine's CategorySeries: a titled series of labelled values. Serializable, as
// the screens save it in their instance state.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategorySeries implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	/** Adds a value with its label. */
	public synchronized void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	/** Number of values. */
	public synchronized int getItemCount() {
		return values.size();
	}

	/** Label of the value at the index. */
	public synchronized String getCategory(int index) {
		return categories.get(index);
	}

	public synchronized double getValue(int index) {
		return values.get(index);
	}

	public synchronized double total() {
		double total = 0;
		for (double value : values) {
			total += value;
		}
		return total;
	}
}
