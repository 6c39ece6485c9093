// Stand-in for achartengine's category series (CategorySeries), under the name this app's copy
// gives it: a titled series of labelled values. Serializable, as the screens save it in their
// instance state.
package org.achartengine.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class a_2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	public a_2(String title) {
		this.title = title;
	}

	/** Adds a value with its label. */
	public synchronized void a(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	/** Number of values. */
	public synchronized int a() {
		return values.size();
	}

	/** Label of the value at the index. */
	public synchronized String b(int index) {
		return categories.get(index);
	}

	public synchronized double value(int index) {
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
