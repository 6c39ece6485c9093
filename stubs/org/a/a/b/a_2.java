// Stand-in for the array utilities (commons-lang ArrayUtils) that this app's copy names
// org.a.a.b.a_2: it hands on to commons-lang3.
package org.a.a.b;

import org.apache.commons.lang3.ArrayUtils;

public final class a_2 {

	/** Index of the value in the array, or -1 when it is not there. */
	public static int a(Object[] array, Object value) {
		return ArrayUtils.indexOf(array, value);
	}
}
